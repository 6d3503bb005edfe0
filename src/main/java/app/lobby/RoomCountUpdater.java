/*
 * Runs after the item list request finishes and works from the shared ChatRegistry.roomList. It
 * first writes favourite rooms back to the database. It then updates the main activity's user and
 * room totals, points the home fragment's adapter at its items and hides the loading view.
 */
package app.lobby;

import android.view.View;
import android.widget.Toast;

import com.soldeza.chat.MainActivity;
import com.soldeza.chat.R;

import app.chat.settings.RoomItem;
import app.chat.ui.ChatRegistry;
import app.chat.ui.HomeFragment;
import app.lobby.ItemListCallback;
import app.chat.ui.RoomDatabaseHelper;
import strings.StringDecoder;
import com.android.volley.Request;
import com.android.volley.RequestQueue;

public final class RoomCountUpdater implements RequestQueue.RequestFinishedListener<Object> {

    public final ItemListLoader owner;

    public RoomCountUpdater(ItemListLoader owner) {
        this.owner = owner;
    }

    @Override
    public final void onRequestFinished(Request<Object> request) {
        // The owner's listener must be an ItemListCallback, and its home fragment supplies the
        // context for the database calls.
        ItemListCallback itemListener = (ItemListCallback) this.owner.listener;
        HomeFragment fragment = itemListener.homeFragment;
        
        // A room counts as a favourite when the helper finds its retries value. Only then is it
        // written back.
        for (RoomItem room : ChatRegistry.roomList) {
            try {
                if (RoomDatabaseHelper.isFavorite(fragment.getContext(), room.retries)) {
                    RoomDatabaseHelper.updateRoom(fragment.getContext(), room);
                }
            } catch (Exception e) {
                // A failure on one room shows a short toast, and the loop goes on with the next
                // room.
                Toast.makeText(fragment.getContext(), StringDecoder.decode(-271104897134023L), Toast.LENGTH_SHORT).show();
            }
        }
        // All UI updates are skipped when getActivity() returns null.
        if (itemListener.homeFragment.getActivity() != null) {
            MainActivity mainActivity = (MainActivity) itemListener.homeFragment.getActivity();
            // Both totals come from the same shared list. For example, rooms with 3, 0 and 5 users
            // give totalUsers 8 and roomCount 3.
            int totalUsers = 0;
            for (RoomItem room : ChatRegistry.roomList) {
                totalUsers += room.userCount;
            }
            int roomCount = ChatRegistry.roomList.size();
            
            // Each label is the number, a fixed separator, then a localized word from resources.
            String usersText = totalUsers + StringDecoder.decode(-279445723622855L) + mainActivity.getString(R.string.user);
            mainActivity.userCountView.setText(usersText);
            
            String roomsText = roomCount + StringDecoder.decode(-279437133688263L) + mainActivity.getString(R.string.room);
            mainActivity.roomCountView.setText(roomsText);
            
            if (itemListener.homeFragment.adapter != null) {
                // The adapter is pointed at the fragment's current items before notifyDataSetChanged() is called.
                itemListener.homeFragment.adapter.cities = itemListener.homeFragment.items;
                itemListener.homeFragment.adapter.notifyDataSetChanged();
            }
            
            // The loading view is hidden only on this path, so it stays visible when there is no
            // activity.
            mainActivity.loadingView.setVisibility(View.GONE);
        }
    }
}
