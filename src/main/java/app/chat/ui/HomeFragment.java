/*
 * Shows the list of cities on the home screen. It loads the list through CityListFetcher when
 * ChatRegistry holds none or forceReload is set, and reuses the cached list otherwise.
 * onCreateView also finds the retry layout and button, the rooms list and the alert view, and
 * wires the row and retry listeners. onResume redraws the rows each time the fragment comes back.
 */
package app.chat.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.soldeza.chat.SendOrRetryClickListener;
import com.soldeza.chat.R;

import java.util.ArrayList;

import app.chat.settings.CityItem;
import app.chat.ui2.CityAdapter;
import app.lobby.ItemListCallback;
import app.lobby.ItemListLoader;
import app.lobby.CityListFetcher;
import app.chat.ui2.CityRowClickListener;

public class HomeFragment extends Fragment {
    public static final int INITIAL_TAB = 0;
    public LinearLayout retryLayout;

    public RecyclerView roomsView;

    public ItemListLoader roomListLoader;

    public RecyclerView citiesView;

    public TextView alertView;

    public CityAdapter adapter;

    public CityListFetcher homeListLoader;

    public ArrayList<CityItem> items = new ArrayList<>();

    /**
     * When true, onCreateView fetches again even if cached items exist.
     */
    public boolean forceReload = false;

    /**
     * Before the first view is built there is no adapter, so nothing is redrawn.
     */
    @Override
    public final void onResume() {
        super.onResume();
        RecyclerView.Adapter currentAdapter = this.adapter;
        if (currentAdapter != null) {
            currentAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup viewGroup, Bundle bundle) {
        compat.CompatState.Entry holder = compat.CompatDelegate.defaultEntry;
        View view = inflater.inflate(R.layout.fragment_home, viewGroup, false);
        retryLayout = view.findViewById(R.id.retry);
        Button tryAgain = view.findViewById(R.id.try_again);
        citiesView = view.findViewById(R.id.cities);
        roomsView = view.findViewById(R.id.rooms);
        alertView = view.findViewById(R.id.alert_message);
        // The rooms list and the alert start hidden.
        roomsView.setVisibility(View.GONE);
        alertView.setVisibility(View.GONE);
        final Context context = getContext();
        // Any load error is shown as a toast with the error text.
        roomListLoader = new ItemListLoader(context, new ItemListCallback(this) {
            public void onError(String error) {
                ArgChecker.showToast(context, error);
            }
        });
        final Context ctx = getContext();
        homeListLoader = new CityListFetcher(ctx, new HomeListCallback(this) {
            public void onFailure(String txt) {
                ArgChecker.showToast(ctx, txt);
            }
        });
        // An empty cache or forceReload starts a fetch; otherwise the cached list in ChatRegistry
        // is reused without fetching.
        if (ChatRegistry.homeItems.isEmpty() || forceReload) {
            homeListLoader.fetchCitiesAndRooms();
        } else {
            // A first view has no adapter yet, and the one built below lists items.
            this.items = ChatRegistry.homeItems;
            CityAdapter existing = this.adapter;
            if (existing != null) {
                // On a recreated view, the previous adapter is pointed at the cached list before
                // being replaced below.
                existing.cities = this.items = ChatRegistry.homeItems;
                existing.notifyDataSetChanged();
            }
        }
        // Tells RecyclerView that changes to its items do not change its own size, so it can skip
        // a relayout.
        citiesView.setHasFixedSize(true);
        getContext();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        // A new adapter is built on every view creation around the current items list.
        this.adapter = new CityAdapter(getContext(), this.items);
        citiesView.setLayoutManager(linearLayoutManager);
        citiesView.setAdapter(this.adapter);
        // Row clicks and the retry button are handled by shared listener classes that receive this
        // fragment.
        this.adapter.listener = new CityRowClickListener(15, this);
        tryAgain.setOnClickListener(new SendOrRetryClickListener(4, this));
        return view;
    }
}
