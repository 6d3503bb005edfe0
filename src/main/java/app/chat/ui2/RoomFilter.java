/*
 * Filters the full room list of a FilteredRoomAdapter by a search query. performFiltering builds
 * the matches off the UI thread. publishResults, on the UI thread, swaps the matches into the
 * adapter's shown list and redraws it.
 */
package app.chat.ui2;

import android.widget.Filter;

import java.util.ArrayList;
import java.util.Iterator;

import app.chat.settings.RoomItem;

public final class RoomFilter extends Filter {
    public final FilteredRoomAdapter adapter;

    public RoomFilter(FilteredRoomAdapter filteredRoomAdapter) {
        this.adapter = filteredRoomAdapter;
    }

    @Override // android.widget.Filter
    public final Filter.FilterResults performFiltering(CharSequence charSequence) {
        Filter.FilterResults filterResults = new Filter.FilterResults();
        ArrayList arrayList = new ArrayList();
        // A null or empty query gives an empty result, so clearing the search empties the list.
        // Otherwise the query is lowercased and trimmed, so " Lob " becomes "lob" and matches a
        // room named "Lobby". The retries value is matched as text, so 1234 matches "23".
        if (charSequence != null && charSequence.length() != 0) {
            String lowerCase = charSequence.toString().toLowerCase().trim();
            Iterator<RoomItem> it = this.adapter.allItems.iterator();
            while (it.hasNext()) {
                RoomItem next = it.next();
                if (!next.name.toLowerCase().contains(lowerCase) && !String.valueOf(next.retries).toLowerCase().contains(lowerCase)) {
                    continue;
                }
                arrayList.add(next);
            }
        }
        filterResults.values = arrayList;
        return filterResults;
    }

    @Override // android.widget.Filter
    public final void publishResults(CharSequence charSequence, Filter.FilterResults filterResults) {
        this.adapter.items.clear();
        this.adapter.items.addAll((ArrayList) filterResults.values);
        this.adapter.notifyDataSetChanged();
    }
}
