/*
 * Keeps the app's settings, favourite rooms, recent emoticons and saved user names in chat.db.
 * Every static method builds its own helper, runs one query or write, then closes its cursor and
 * the helper. Callers pass only a Context, and no connection is held between calls. Favourite
 * rooms go in through values(), which maps RoomItem fields to columns, and come back through
 * getRooms(). isFavorite, updateRoom and removeFavorite find a row by the room's retries value.
 */
package app.chat.ui;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

import app.chat.settings.RoomItem;
import strings.StringDecoder;

/**
 * The app's SQLite store. settings holds one row: the eight switches, the language code (until
 * one is chosen, the value MainActivity treats as a first start), the message text colour and
 * size, bold, italic and four spare texts, in the column order MainActivity reads. favorites keeps
 * a copy of each favourite room keyed by its retries value; emoticons and usernames hold the
 * recent emoticons and the saved user names with their icons.
 */
public class RoomDatabaseHelper extends SQLiteOpenHelper {

    /**
     * Handed to SQLiteOpenHelper as the schema version; onCreate builds the tables only when
     * chat.db does not exist yet.
     */
    public static int version = 1;

    public RoomDatabaseHelper(Context context) {
        super(context, "chat.db", null, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // settings has no key column: readers take the first row and storeString updates every
        // row, so the code relies on onCreate inserting exactly one row.
        db.execSQL("CREATE TABLE settings (option1 TEXT, option2 TEXT, option3 TEXT, option4 TEXT, option5 TEXT, option6 TEXT,"
                + " option7 TEXT, option8 TEXT, language TEXT, text_color TEXT, text_size INTEGER, bold TEXT, italic TEXT,"
                + " extra1 TEXT, extra2 TEXT, extra3 TEXT, extra4 TEXT)");
        // room_key is UNIQUE so that addFavorite's CONFLICT_REPLACE replaces an existing copy
        // instead of storing a second row for the same room.
        db.execSQL("CREATE TABLE favorites (room_key INTEGER UNIQUE, id INTEGER, name TEXT, host TEXT, path TEXT, query TEXT,"
                + " port INTEGER, timeout INTEGER, max_size INTEGER, tag TEXT, label TEXT, level INTEGER)");
        db.execSQL("CREATE TABLE emoticons (name TEXT)");
        db.execSQL("CREATE TABLE usernames (name TEXT, icon TEXT)");
        // The single settings row is inserted inside onCreate, which SQLiteOpenHelper runs in the
        // same transaction as the table creation, so a fresh database is never read without its
        // defaults.
        ContentValues row = new ContentValues();
        for (int i = 1; i <= 8; i++) {
            row.put("option" + i, "0");
        }
        row.put("language", StringDecoder.decode(-279742076366279L));
        row.put("text_color", "#000000");
        row.put("text_size", 16);
        row.put("bold", "0");
        row.put("italic", "0");
        for (int i = 1; i <= 4; i++) {
            row.put("extra" + i, "");
        }
        db.insert("settings", null, row);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * The stored language code.
     */
    public static String getStoredString(Context context) {
        RoomDatabaseHelper helper = new RoomDatabaseHelper(context);
        // With no settings row, moveToFirst is false and null is returned.
        Cursor cursor = helper.getReadableDatabase().rawQuery("SELECT language FROM settings", null);
        String language = cursor.moveToFirst() ? cursor.getString(0) : null;
        cursor.close();
        helper.close();
        return language;
    }

    /**
     * Stores the chosen language code.
     */
    public static void storeString(Context context, String language) {
        RoomDatabaseHelper helper = new RoomDatabaseHelper(context);
        ContentValues values = new ContentValues();
        values.put("language", language);
        // A null where clause updates all rows; with the single row from onCreate, that is exactly
        // one.
        helper.getWritableDatabase().update("settings", values, null, null);
        helper.close();
    }

    /**
     * The stored message text size, which every chat line is shown in.
     */
    public static int getLimit(Context context) {
        RoomDatabaseHelper helper = new RoomDatabaseHelper(context);
        Cursor cursor = helper.getReadableDatabase().rawQuery("SELECT text_size FROM settings", null);
        // Returns 0 when there is no settings row, otherwise the stored size, which is 16 from
        // onCreate unless it has been changed.
        int size = cursor.moveToFirst() ? cursor.getInt(0) : 0;
        cursor.close();
        helper.close();
        return size;
    }

    public static boolean isFavorite(Context context, int key) {
        RoomDatabaseHelper helper = new RoomDatabaseHelper(context);
        // The key is bound as text; the integer affinity of room_key makes '30007' match a stored
        // 30007. Any matching row at all makes moveToFirst true.
        Cursor cursor = helper.getReadableDatabase().rawQuery("SELECT 1 FROM favorites WHERE room_key = ?", new String[]{String.valueOf(key)});
        boolean found = cursor.moveToFirst();
        cursor.close();
        helper.close();
        return found;
    }

    public static void addFavorite(Context context, RoomItem room) {
        RoomDatabaseHelper helper = new RoomDatabaseHelper(context);
        // Re-adding a room that is already stored deletes the old row and inserts a new one, so
        // the room gets a new rowid and moves to the end of getRooms' order.
        helper.getWritableDatabase().insertWithOnConflict("favorites", null, values(room), SQLiteDatabase.CONFLICT_REPLACE);
        helper.close();
    }

    /**
     * Refreshes the stored copy of a favourite room; a room that is not a favourite stays out.
     */
    public static void updateRoom(Context context, RoomItem room) {
        RoomDatabaseHelper helper = new RoomDatabaseHelper(context);
        // All columns, room_key included, are rewritten from the item, so the stored copy matches
        // its current fields.
        helper.getWritableDatabase().update("favorites", values(room), "room_key = ?", new String[]{String.valueOf(room.retries)});
        helper.close();
    }

    public static void removeFavorite(Context context, int key) {
        RoomDatabaseHelper helper = new RoomDatabaseHelper(context);
        // A key with no row deletes nothing and raises no error.
        helper.getWritableDatabase().delete("favorites", "room_key = ?", new String[]{String.valueOf(key)});
        helper.close();
    }

    /**
     * The favourite rooms in the order they were added.
     */
    public static ArrayList<RoomItem> getRooms(Context context) {
        ArrayList<RoomItem> rooms = new ArrayList<>();
        RoomDatabaseHelper helper = new RoomDatabaseHelper(context);
        // The select list follows the RoomItem constructor's argument order, with room_key in
        // eighth place; moving a column here changes which argument receives it.
        Cursor cursor = helper.getReadableDatabase().rawQuery("SELECT id, name, host, path, query, port, timeout, room_key, max_size, tag, label, level"
                + " FROM favorites ORDER BY rowid", null);
        // An empty favorites table gives an empty list, never null.
        while (cursor.moveToNext()) {
            rooms.add(new RoomItem(cursor.getInt(0), cursor.getString(1), cursor.getString(2), cursor.getString(3), cursor.getString(4),
                    cursor.getInt(5), cursor.getInt(6), cursor.getInt(7), cursor.getInt(8), cursor.getString(9), cursor.getString(10),
                    cursor.getInt(11)));
        }
        cursor.close();
        helper.close();
        return rooms;
    }

    /**
     * Column names differ from field names here: port holds userCount and max_size holds cityId,
     * and getRooms reads them back at positions 5 and 8.
     */
    private static ContentValues values(RoomItem room) {
        ContentValues values = new ContentValues();
        values.put("room_key", room.retries);
        values.put("id", room.id);
        values.put("name", room.name);
        values.put("host", room.host);
        values.put("path", room.path);
        values.put("query", room.query);
        values.put("port", room.userCount);
        values.put("timeout", room.timeout);
        values.put("max_size", room.cityId);
        values.put("tag", room.tag);
        values.put("label", room.label);
        values.put("level", room.level);
        return values;
    }
}
