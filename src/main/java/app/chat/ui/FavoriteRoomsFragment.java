/*
 * Favourites tab fragment. onCreateView inflates the rooms layout, loads saved rooms from
 * RoomDatabaseHelper into a FavoriteRoomAdapter, attaches the click listener and shows either the
 * list or the alert. onResume reloads the same data, replacing the adapter's rooms list rather
 * than editing it. showRooms must run after every replacement to keep the visibility in step.
 */
package app.chat.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.chat.ui2.FavoriteRoomAdapter;

import com.soldeza.chat.LoginDialog;
import com.soldeza.chat.R;

/**
 * The favourites tab: the rooms kept in the database, drawn by FavoriteRoomAdapter. A tapped room opens
 * the login dialog; unchecking a room's star removes it (RoomFavoriteListener).
 */
public class FavoriteRoomsFragment extends Fragment {

    public FavoriteRoomAdapter roomAdapter;
    public LoginDialog loginDialog;
    public RecyclerView roomsList;
    public TextView alertMessage;

    /**
     * The rows' click listener: FavoriteRoomAdapter reads the fragment from it, opens the login dialog for
     * the tapped room and keeps it in loginDialog.
     */
    public static final class FavoriteClickListener implements FavoriteRoomAdapter.RoomClickListener {
        public final FavoriteRoomsFragment this$0;

        public FavoriteClickListener(FavoriteRoomsFragment fragment) {
            this.this$0 = fragment;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_rooms, container, false);
        roomsList = view.findViewById(R.id.rooms_list);
        alertMessage = view.findViewById(R.id.alert_message);
        // Rooms are loaded here once and then again on each resume.
        roomAdapter = new FavoriteRoomAdapter(getContext(), RoomDatabaseHelper.getRooms(getContext()));
        // Set before the adapter is attached, so the first rows bound already have a listener.
        roomAdapter.listener = new FavoriteClickListener(this);
        roomsList.setLayoutManager(new LinearLayoutManager(getContext()));
        roomsList.setAdapter(roomAdapter);
        showRooms();
        return view;
    }

    /**
     * Favourites change on the other tabs too, so the list is read again whenever the tab shows.
     * A dialog whose login has started is dismissed, as in RoomsFragment.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (loginDialog != null && loginDialog.loginStarted) {
            // Example: a dialog left open after login began is closed on return, while one still
            // waiting for input stays open.
            loginDialog.dismiss();
        }
        // roomAdapter is null until onCreateView has run, which guards a resume before the view
        // exists.
        if (roomAdapter != null) {
            roomAdapter.rooms = RoomDatabaseHelper.getRooms(getContext());
            roomAdapter.notifyDataSetChanged();
            showRooms();
        }
    }

    /**
     * With no favourite the alert shows instead of the list.
     */
    public void showRooms() {
        // Needs roomAdapter and both views, so it must not be called before onCreateView.
        boolean empty = roomAdapter.rooms.isEmpty();
        roomsList.setVisibility(empty ? View.GONE : View.VISIBLE);
        alertMessage.setVisibility(empty ? View.VISIBLE : View.GONE);
    }
}
