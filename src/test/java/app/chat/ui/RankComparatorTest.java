/*
 * Sorts four rooms with RankComparator and checks the order is by user count, highest first.
 */
package app.chat.ui;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Collections;

import app.chat.settings.RoomItem;

/** A city's rooms are listed with the most users first. */
public class RankComparatorTest {

    @Test
    public void roomsWithMoreUsersComeFirst() {
        ArrayList<RoomItem> rooms = new ArrayList<>();
        for (int users : new int[]{3, 20, 0, 7}) {
            // The count fills the first, sixth and eighth arguments and names the room, so 20
            // gives "room20".
            rooms.add(new RoomItem(users, "room" + users, "", "", "", users, 0, users, 1, "", "", 0));
        }
        Collections.sort(rooms, new RankComparator());
        assertEquals("room20", rooms.get(0).name);
        assertEquals("room7", rooms.get(1).name);
        // Index 2 is not asserted; with this data it holds room3.
        assertEquals("room0", rooms.get(3).name);
    }
}
