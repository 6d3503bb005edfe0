/*
 * Fragment that shows the shared pending city list in a RecyclerView and records each lifecycle
 * step through ArgChecker.logMessage with a decoded message. onCreateView wires the adapter to
 * ChatRegistry.pendingItems and a CityRowClickListener, and hides the rooms list and the alert.
 * dialog is a LoginDialog that this class only dismisses and never assigns.
 */
package app.chat.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.chat.ui2.CityRowClickListener;
import strings.StringDecoder;
import app.chat.ui2.CityAdapter;
import com.soldeza.chat.LoginDialog;
import com.soldeza.chat.R;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

/**
 * Home tab listing pending cities. It logs each lifecycle step and dismisses its login dialog in
 * onResume.
 */
public class MoreCitiesFragment extends Fragment {

    /**
     * Assigned once in the static block and always 0.
     */
    public static final int DEFAULT_TAB;

    public CityAdapter cityAdapter;
    /**
     * Read in onResume; it is non-null only after other code stores a dialog here.
     */
    public LoginDialog dialog;

    public RecyclerView citiesList;
    public RecyclerView roomsList;
    public TextView alertMessage;

    static {
        DEFAULT_TAB = 0;
    }

    @Override
    public final View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates the home layout, which also holds the rooms list and the alert that this tab
        // hides.
        final View inflate = inflater.inflate(R.layout.fragment_home, container, false);

        // The create message is logged before any view lookup, so it appears even if a later
        // lookup fails.
        ArgChecker.logMessage(StringDecoder.decode(-147534393060807L));

        citiesList = inflate.findViewById(R.id.cities);
        alertMessage = inflate.findViewById(R.id.alert_message);
        roomsList = inflate.findViewById(R.id.rooms);
        // Only the cities list is visible after creation; the rooms list and alert start hidden.
        roomsList.setVisibility(View.GONE);
        alertMessage.setVisibility(View.GONE);

        getContext();
        LinearLayoutManager citiesLM = new LinearLayoutManager(getContext());

        // Cities come from the shared ChatRegistry.pendingItems list.
        cityAdapter = new CityAdapter(getContext(), ChatRegistry.pendingItems);

        citiesList.setLayoutManager(citiesLM);
        citiesList.setAdapter(cityAdapter);

        cityAdapter.listener = new CityRowClickListener(17, this);

        return inflate;
    }

    @Override
    public final void onPause() {
        super.onPause();
        ArgChecker.logMessage(StringDecoder.decode(-148208702926279L));
    }

    @Override
    public final void onResume() {
        super.onResume();
        ArgChecker.logMessage(StringDecoder.decode(-147500033322439L));
        DialogFragment dialog = this.dialog;
        // The stored login dialog is dismissed only if one was set.
        if (dialog != null) {
            // dismiss is called on every resume while the field holds a dialog, even one already
            // closed, since the reference is never cleared here.
            dialog.dismiss();
        }
    }

    @Override
    public final void onStart() {
        super.onStart();
        ArgChecker.logMessage(StringDecoder.decode(-147555867897287L));
    }

    @Override
    public final void onDestroy() {
        // Logged before super.onDestroy, unlike the other steps, which log after calling super.
        ArgChecker.logMessage(StringDecoder.decode(-147598817570247L));
        super.onDestroy();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // Adds nothing to the base onCreate.
        super.onCreate(savedInstanceState);
    }


}
