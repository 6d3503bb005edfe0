package app.lobby;

import java.util.Comparator;

import app.chat.settings.CityItem;

/**
 * Orders CityItem by user count, highest first. For example, 5 sorts before 2 because 2 - 5 =
 * -3. Counts far apart can overflow the subtraction and invert the order.
 */
public final class DescendingComparator implements Comparator{

    public DescendingComparator() {
    }

    @Override
    public final int compare(Object obj1, Object obj2) {
        CityItem city1 = (CityItem) obj1;
        CityItem city2 = (CityItem) obj2;
        return city2.userCount - city1.userCount;
    }
}
