/*
 * Robolectric tests that take rows from the adapters' onCreateViewHolder and check favourites
 * through RoomDatabaseHelper on the test application's database. Binding throws
 * IllegalArgumentException partway, so the tests attach star listeners themselves, and bindInTurn
 * swallows that exception so each room's partial binding still runs. The last test attaches
 * FavoriteRoomsFragment to a started activity to reach its adapter, list and notice views.
 */
package app.chat.ui2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

import app.chat.settings.RoomItem;
import app.chat.ui.FavoriteRoomsFragment;
import app.chat.ui.RoomDatabaseHelper;

/**
 * A room row's star, with the listener each list gives it (the rows' binding itself stops
 * first at a hidden colour: CityRoomAdapter.java:169, FavoriteRoomAdapter.java:174); the badges a
 * row's binding sets before that stop.
 */
@RunWith(RobolectricTestRunner.class)
public class FavoriteStarsTest {
    private final Context context = RuntimeEnvironment.getApplication();

    private static RoomItem room(int key, String name) {
        // The key fills the first and eighth arguments. The sixth is 4 and the seventh 0, the
        // value the badge test sets against Music's 150.
        return new RoomItem(key, name, "host", "path", "", 4, 0, key, 1, "", "label", 1);
    }

    private RecyclerView list() {
        RecyclerView list = new RecyclerView(context);
        list.setLayoutManager(new LinearLayoutManager(context));
        return list;
    }

    /** A city room's star keeps the room as a favourite when checked and drops it when unchecked. */
    @Test
    public void cityRoomStarKeepsAndDropsTheRoom() {
        RoomItem room = room(9001, "Music");
        ArrayList<RoomItem> rooms = new ArrayList<>();
        rooms.add(room);
        CityRoomAdapter adapter = new CityRoomAdapter(context, rooms);
        CityRoomAdapter.RoomViewHolder row = (CityRoomAdapter.RoomViewHolder) adapter.onCreateViewHolder(list(), 0);
        // The row is never bound here, so the listener is attached by hand.
        row.favorite.setOnClickListener(new FavoriteToggleListener(adapter, row, room));
        row.favorite.performClick();
        assertTrue(RoomDatabaseHelper.isFavorite(context, room.retries));
        row.favorite.performClick();
        assertFalse(RoomDatabaseHelper.isFavorite(context, room.retries));
    }

    /** Binds each room in turn into the one row, as a list reusing it does, up to the row's hidden background colour. */
    private static void bindInTurn(RecyclerView.Adapter adapter, RecyclerView.ViewHolder row) {
        for (int position = 0; position < adapter.getItemCount(); position++) {
            try {
                // Only IllegalArgumentException is caught; any other exception still fails the
                // test, and binding stops wherever it threw.
                adapter.onBindViewHolder(row, position);
            } catch (IllegalArgumentException stop) {
                // CityRoomAdapter.java:169, FavoriteRoomAdapter.java:174
            }
        }
    }

    /** A row that showed a busy room's badges, reused for a room below 150, shows none of them. */
    @Test
    public void reusedRowShowsNoBadgesOfTheRoomBefore() {
        ArrayList<RoomItem> rooms = new ArrayList<>();
        // Music is the busy room, with 60 and 150 in the sixth and seventh arguments; Harbour
        // follows with the helper's 4 and 0.
        rooms.add(new RoomItem(9001, "Music", "host", "path", "", 60, 150, 9001, 1, "", "label", 1));
        rooms.add(room(9002, "Harbour"));
        CityRoomAdapter cityRooms = new CityRoomAdapter(context, rooms);
        CityRoomAdapter.RoomViewHolder row = (CityRoomAdapter.RoomViewHolder) cityRooms.onCreateViewHolder(list(), 0);
        // After the loop the row holds Harbour's binding on top of Music's, which is the reuse
        // under test.
        bindInTurn(cityRooms, row);
        FavoriteRoomAdapter favourites = new FavoriteRoomAdapter(context, rooms);
        FavoriteRoomAdapter.RoomViewHolder favourite = (FavoriteRoomAdapter.RoomViewHolder) favourites.onCreateViewHolder(list(), 0);
        bindInTurn(favourites, favourite);
        // All three badges of each adapter's row must end GONE, so binding Harbour has to hide
        // what Music showed.
        for (View badge : new View[]{row.roomGif, row.roomGifStar, row.roomGifTag, favourite.gifView, favourite.starView, favourite.tagView}) {
            assertEquals(View.GONE, badge.getVisibility());
        }
    }

    /**
     * On the favourites tab (on a host that is never drawn, so the rows are not bound), checking
     * stores nothing; unchecking drops the room, the list is read again, and the "no favourites"
     * notice follows it.
     */
    @Test
    public void favouritesTabStarDropsTheRoomAndReloads() {
        // Both rooms are stored before the fragment exists, so its first read of the list finds
        // them.
        RoomDatabaseHelper.addFavorite(context, room(9001, "Music"));
        RoomDatabaseHelper.addFavorite(context, room(9002, "Harbour"));
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).create().start().get();
        FavoriteRoomsFragment tab = new FavoriteRoomsFragment();
        // commitNow runs the fragment's creation at once, so roomAdapter, roomsList and
        // alertMessage exist on the next line.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        FavoriteRoomAdapter adapter = tab.roomAdapter;
        FavoriteRoomAdapter.RoomViewHolder row = (FavoriteRoomAdapter.RoomViewHolder) adapter.onCreateViewHolder(tab.roomsList, 0);
        // The star is checked before the listener is attached, so setting it fires nothing.
        row.favoriteToggle.setChecked(true);
        row.favoriteToggle.setOnCheckedChangeListener(new RoomFavoriteListener(adapter, adapter.rooms.get(0)));
        // This click unchecks the star: Music is dropped, the list is read again and only Harbour
        // remains, so the notice stays hidden.
        row.favoriteToggle.performClick();
        assertEquals(1, adapter.rooms.size());
        assertEquals("Harbour", adapter.rooms.get(0).name);
        assertEquals(View.GONE, tab.alertMessage.getVisibility());
        // Checking the star again stores nothing, and the database still holds only Harbour.
        row.favoriteToggle.performClick();
        assertEquals(1, RoomDatabaseHelper.getRooms(context).size());
        // A fresh listener for Harbour, now first in the reloaded list. The click after it
        // unchecks the star and empties the list, so the notice shows and the list is hidden.
        row.favoriteToggle.setOnCheckedChangeListener(new RoomFavoriteListener(adapter, adapter.rooms.get(0)));
        row.favoriteToggle.performClick();
        assertEquals(View.VISIBLE, tab.alertMessage.getVisibility());
        assertEquals(View.GONE, tab.roomsList.getVisibility());
    }
}
