package app.lobby;

import java.util.Comparator;

import app.chat.settings.AccountInfo;

/**
 * This is a raw Comparator, and both arguments are cast to AccountInfo. The sign of the id
 * difference decides the order.
 */
public final class RoomComparator implements Comparator {
    // Orders rooms by id ascending
    @Override
    public final int compare(Object obj1, Object obj2) {
        AccountInfo r1 = (AccountInfo) obj1;
        AccountInfo r2 = (AccountInfo) obj2;
        return r1.id - r2.id;
    }
}
