/*
 * Orders IdLabel items by their id field in ascending order.
 */
package app.lobby;

import app.chat.settings.IdLabel;

import java.util.Comparator;

public final class RankComparator implements Comparator {

    @Override
    public final int compare(Object one, Object two) {
        IdLabel item1 = (IdLabel) one;
        IdLabel item2 = (IdLabel) two;
        // For example, ids 3 and 7 give -4, so 3 sorts first.
        return item1.id - item2.id;
    }
}
