package app.chat.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.chat.settings.RoomInfo2;
import app.chat.ui2.RoomAdapter2;
import com.soldeza.chat.LoginDialog;
import com.soldeza.chat.R;

/**
 * Lists the user's rooms and opens a login dialog for the tapped one.
 */
public class RoomsFragment extends androidx.fragment.app.n_2 {

    public LoginDialog dialog;
    public RoomAdapter2 roomAdapter;

    public RecyclerView roomsList;


    @Override
    public final View A(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View inflate = inflater.inflate(R.layout.fragment_rooms, container, false);

        roomsList = (RecyclerView) inflate.findViewById(R.id.rooms_list);
        TextView alertMessage = (TextView) inflate.findViewById(R.id.alert_message);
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

        n();
        LinearLayoutManager roomsLM = new LinearLayoutManager(1);
        roomAdapter = new RoomAdapter2(n(), ChatRegistry.filteredRooms);
        roomsList.setLayoutManager(roomsLM);
        roomsList.setAdapter(roomAdapter);
        roomAdapter.clickListener = new RoomAdapter2.RoomClickListener() {
            @Override
            public final void onItemClick(int position) {
                // The position indexes filteredRooms directly, the same list given to the adapter, so
                // both must stay in step.
                RoomInfo2 sroom = ChatRegistry.filteredRooms.get(position);
                // Kept in a field so G can dismiss it later.
                dialog = new LoginDialog(RoomsFragment.this.n(), RoomsFragment.this.j(), sroom);
                dialog.a0(RoomsFragment.this.H, null);
            }
        };

        return inflate;
    }

    @Override
    public final void G() {
        this.S = true;
        LoginDialog dialog = this.dialog;
        // Only a dialog whose login has started is dismissed; others stay open.
        if (dialog != null && dialog.loginStarted) {
            dialog.X(false, false);
        }
        // The room adapter is touched only once A has built it.
        RecyclerView.e_2 adapter = this.roomAdapter;
        if (adapter != null) {
            adapter.e();
        }
    }

    @Override
    public final void B() {
        this.S = true;
    }

    @Override
    public final void F() {
        this.S = true;
    }

    @Override
    public final void z(Bundle savedInstanceState) {
        super.z(savedInstanceState);
    }


}
