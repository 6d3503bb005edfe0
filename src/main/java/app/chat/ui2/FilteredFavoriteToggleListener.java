/*
 * Handles taps on the favorite toggle in a search-result row of FilteredRoomAdapter. The toggle
 * has already changed state when onClick runs, so checked means add and unchecked means remove,
 * each with its own toast.
 */
package app.chat.ui2;

import android.view.View;
import android.widget.Toast;

import app.chat.settings.RoomItem;
import app.chat.ui.RoomDatabaseHelper;
import strings.StringDecoder;

public final class FilteredFavoriteToggleListener implements View.OnClickListener {
    public final FilteredRoomAdapter adapter;
    public final FilteredRoomAdapter.FilteredRoomViewHolder holder;
    public final RoomItem room;

    public FilteredFavoriteToggleListener(FilteredRoomAdapter filteredRoomAdapter, FilteredRoomAdapter.FilteredRoomViewHolder filteredRoomViewHolder, RoomItem room) {
        this.adapter = filteredRoomAdapter;
        this.holder = filteredRoomViewHolder;
        this.room = room;
    }

    @Override
    public final void onClick(View view) {
        if (this.holder.favorite.isChecked()) {
            Toast.makeText(this.adapter.context, StringDecoder.decode(-218105000701383L), Toast.LENGTH_SHORT).show();
            RoomDatabaseHelper.addFavorite(this.adapter.context, this.room);
            return;
        }
        Toast.makeText(this.adapter.context, StringDecoder.decode(-218225259785671L), Toast.LENGTH_SHORT).show();
        // Removal passes only the retries value, the same key FilteredRoomAdapter gives
        // isFavorite, while adding passes the whole room.
        RoomDatabaseHelper.removeFavorite(this.adapter.context, this.room.retries);
    }
}
