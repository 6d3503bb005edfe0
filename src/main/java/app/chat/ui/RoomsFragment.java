package app.chat.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.chat.settings.RoomItem;
import app.chat.ui2.CityRoomAdapter;
import com.soldeza.chat.LoginDialog;
import com.soldeza.chat.R;
import androidx.fragment.app.Fragment;

/**
 * Lists the user's rooms and opens a login dialog for the tapped one.
 */
public class RoomsFragment extends Fragment {

    public LoginDialog dialog;
    public CityRoomAdapter roomAdapter;

    public RecyclerView roomsList;


    @Override
    public final View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View inflate = inflater.inflate(R.layout.fragment_rooms, container, false);

        roomsList = inflate.findViewById(R.id.rooms_list);
        TextView alertMessage = inflate.findViewById(R.id.alert_message);
        // Chosen once when the view is built; an empty filteredRooms shows the alert instead of the
        // list.
        if (ChatRegistry.filteredRooms.size() == 0) {
            roomsList.setVisibility(View.GONE);
            alertMessage.setVisibility(View.VISIBLE);
        } else {
            roomsList.setVisibility(View.VISIBLE);
            alertMessage.setVisibility(View.GONE);
        }
        roomsList.setHasFixedSize(true);

        getContext();
        LinearLayoutManager roomsLM = new LinearLayoutManager(getContext());
        roomAdapter = new CityRoomAdapter(getContext(), ChatRegistry.filteredRooms);
        roomsList.setLayoutManager(roomsLM);
        roomsList.setAdapter(roomAdapter);
        roomAdapter.listener = new CityRoomAdapter.RoomClickListener() {
            @Override
            public final void onItemClick(int position) {
                // The position indexes filteredRooms directly, the same list given to the adapter, so
                // both must stay in step.
                RoomItem sroom = ChatRegistry.filteredRooms.get(position);
                // Kept in a field so onResume can dismiss it later.
                dialog = new LoginDialog(RoomsFragment.this.getContext(), RoomsFragment.this.getActivity(), sroom);
                dialog.show(RoomsFragment.this.getParentFragmentManager(), null);
            }
        };

        return inflate;
    }

    @Override
    public final void onResume() {
        super.onResume();
        LoginDialog dialog = this.dialog;
        // Only a dialog whose login has started is dismissed; others stay open.
        if (dialog != null && dialog.loginStarted) {
            dialog.dismiss();
        }
        // The room adapter is touched only once onCreateView has built it.
        RecyclerView.Adapter adapter = this.roomAdapter;
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
    }

    @Override
    public final void onPause() {
        super.onPause();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


}
