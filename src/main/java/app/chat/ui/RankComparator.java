package app.chat.ui;

import java.util.Comparator;

import app.chat.settings.RoomInfo2;

public final class RankComparator implements Comparator {
    public RankComparator() {
    }

    @Override
    public final int compare(Object o, Object o2) {
        // Orders entries by port from highest to lowest.
        return ((RoomInfo2) o2).port - ((RoomInfo2) o).port;
    }
}
