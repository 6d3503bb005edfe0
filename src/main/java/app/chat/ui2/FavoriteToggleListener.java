/*
 * Handles taps on the favorite toggle in a CityRoomAdapter row. The toggle has already flipped its
 * checked state when onClick runs. A checked toggle means the user just turned it on, so a toast
 * is shown and the whole room is stored as a favorite. Otherwise a different toast is shown and
 * the favorite keyed by the room's retries value is removed.
 */
package app.chat.ui2;

import android.view.View;
import android.widget.Toast;

import app.chat.settings.RoomItem;
import app.chat.ui.RoomDatabaseHelper;
import strings.StringDecoder;

public final class FavoriteToggleListener implements View.OnClickListener {
    public final CityRoomAdapter adapter;

    public final CityRoomAdapter.RoomViewHolder holder;

    public final RoomItem room;

    public FavoriteToggleListener(CityRoomAdapter adapter, CityRoomAdapter.RoomViewHolder roomViewHolder, RoomItem room) {
        this.adapter = adapter;
        this.holder = roomViewHolder;
        this.room = room;
    }

    @Override
    public final void onClick(View view) {
        if (holder.favorite.isChecked()) {
            Toast.makeText(this.adapter.context, StringDecoder.decode(-217477935476167L), Toast.LENGTH_SHORT).show();
            RoomDatabaseHelper.addFavorite(this.adapter.context, this.room);
            return;
        }
        Toast.makeText(this.adapter.context, StringDecoder.decode(-217598194560455L), Toast.LENGTH_SHORT).show();
        RoomDatabaseHelper.removeFavorite(this.adapter.context, this.room.retries);
    }
}
