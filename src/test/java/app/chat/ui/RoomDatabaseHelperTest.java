package app.chat.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Locale;

import app.chat.settings.RoomInfo2;
import strings.StringDecoder;

/** J05, J09, J70: the app's SQLite store keeps the language and the favourite rooms. */
@RunWith(RobolectricTestRunner.class)
public class RoomDatabaseHelperTest {

    private static RoomInfo2 room(int key, String name, int users) {
        return new RoomInfo2(key + 100, name, "host", "path", "query", users, 10, key, 3, "", "label", 1);
    }

    @Test
    public void languageStartsAsFirstRunAndKeepsTheChosenCode() {
        Context context = RuntimeEnvironment.getApplication();
        // MainActivity shows the terms and the language dialog while this value is stored.
        assertEquals(StringDecoder.decode(-279742076366279L), RoomDatabaseHelper.getStoredString(context));
        LocaleHelper.setLocale(context, "fr");
        assertEquals("fr", RoomDatabaseHelper.getStoredString(context));
        assertEquals("fr", Locale.getDefault().getLanguage());
    }

    @Test
    public void favouritesAreKeptRefreshedAndRemovedByKey() {
        Context context = RuntimeEnvironment.getApplication();
        RoomDatabaseHelper.addFavorite(context, room(7, "first", 4));
        RoomDatabaseHelper.addFavorite(context, room(3, "second", 9));
        assertTrue(RoomDatabaseHelper.isFavorite(context, 7));
        assertFalse(RoomDatabaseHelper.isFavorite(context, 5));

        // A fresh list from the server refreshes the stored copy and adds no room.
        RoomDatabaseHelper.updateRoom(context, room(7, "first", 12));
        RoomDatabaseHelper.updateRoom(context, room(5, "other", 1));
        ArrayList<RoomInfo2> rooms = RoomDatabaseHelper.getRooms(context);
        assertEquals(2, rooms.size());
        assertEquals("first", rooms.get(0).name);
        assertEquals(12, rooms.get(0).port);
        assertEquals(107, rooms.get(0).id);
        assertEquals(7, rooms.get(0).retries);
        assertEquals("second", rooms.get(1).name);

        RoomDatabaseHelper.removeFavorite(context, 7);
        assertFalse(RoomDatabaseHelper.isFavorite(context, 7));
        assertEquals(1, RoomDatabaseHelper.getRooms(context).size());
    }
}
