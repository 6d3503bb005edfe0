package app.chat.ui;

import java.util.Comparator;

import app.chat.settings.RoomItem;

public final class RankComparator implements Comparator {
    public RankComparator() {
    }

    @Override
    public final int compare(Object o, Object o2) {
        // Orders entries by userCount from highest to lowest.
        return ((RoomItem) o2).userCount - ((RoomItem) o).userCount;
    }
}
