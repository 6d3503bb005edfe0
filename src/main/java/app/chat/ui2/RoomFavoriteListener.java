/*
 * Handles the favourite switch on a FavoriteRoomAdapter row. Checking it only shows a toast.
 * Unchecking it shows another toast, deletes the room from the favourites stored by
 * RoomDatabaseHelper, reloads the adapter's rooms from the database and redraws the list. It then
 * calls showRooms on the fragment reached through the adapter's listener.
 */
package app.chat.ui2;

import android.widget.CompoundButton;
import android.widget.Toast;

import app.chat.settings.RoomItem;
import app.chat.ui.FavoriteRoomsFragment;
import app.chat.ui.RoomDatabaseHelper;
import strings.StringDecoder;

public final class RoomFavoriteListener implements CompoundButton.OnCheckedChangeListener {

    public final RoomItem room;
    public final FavoriteRoomAdapter adapter;

    public RoomFavoriteListener(FavoriteRoomAdapter adapter, RoomItem room) {

        this.adapter = adapter;
        this.room = room;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

        // The checked path writes nothing to the database; only unchecking changes the stored
        // favourites.
        if (isChecked) {

            Toast.makeText(this.adapter.context, StringDecoder.decode(-214278184840647L), Toast.LENGTH_SHORT).show();
        } else {

            Toast.makeText(this.adapter.context, StringDecoder.decode(-213986127064519L), Toast.LENGTH_SHORT).show();
            // room.retries is the same key FavoriteRoomAdapter passes to RoomDatabaseHelper.isFavorite.
            RoomDatabaseHelper.removeFavorite(this.adapter.context, this.room.retries);

            //update fav cells
            this.adapter.rooms = RoomDatabaseHelper.getRooms(this.adapter.context);
            // A full notify is needed because rooms was replaced with a new list, not edited in
            // place. The cast on the next statement requires adapter.listener to be a
            // FavoriteRoomsFragment.FavoriteClickListener.
            this.adapter.notifyDataSetChanged();
            // The favourites tab's notice follows the list.
            ((FavoriteRoomsFragment.FavoriteClickListener) this.adapter.listener).this$0.showRooms();
        }
    }
}
