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

import app.chat.settings.RoomInfo2;
import app.chat.ui.FavoriteRoomsFragment;
import app.chat.ui.RoomDatabaseHelper;

/**
 * J09: a room row's star, with the listener each list gives it (the rows' binding itself stops
 * first at a hidden colour: RoomAdapter2.java:164, RoomAdapter.java:168).
 */
@RunWith(RobolectricTestRunner.class)
public class FavoriteStarsTest {
    private final Context context = RuntimeEnvironment.getApplication();

    private static RoomInfo2 room(int key, String name) {
        return new RoomInfo2(key, name, "host", "path", "", 4, 0, key, 1, "", "label", 1);
    }

    private RecyclerView list() {
        RecyclerView list = new RecyclerView(context);
        list.setLayoutManager(new LinearLayoutManager(context));
        return list;
    }

    /** A city room's star keeps the room as a favourite when checked and drops it when unchecked. */
    @Test
    public void cityRoomStarKeepsAndDropsTheRoom() {
        RoomInfo2 room = room(9001, "Music");
        ArrayList<RoomInfo2> rooms = new ArrayList<>();
        rooms.add(room);
        RoomAdapter2 adapter = new RoomAdapter2(context, rooms);
        RoomAdapter2.RoomViewHolder row = (RoomAdapter2.RoomViewHolder) adapter.onCreateViewHolder(list(), 0);
        row.favorite.setOnClickListener(new FavoriteToggleListener(adapter, row, room));
        row.favorite.performClick();
        assertTrue(RoomDatabaseHelper.isFavorite(context, room.retries));
        row.favorite.performClick();
        assertFalse(RoomDatabaseHelper.isFavorite(context, room.retries));
    }

    /**
     * On the favourites tab (on a host that is never drawn, so the rows are not bound), checking
     * stores nothing; unchecking drops the room, the list is read again, and the "no favourites"
     * notice follows it.
     */
    @Test
    public void favouritesTabStarDropsTheRoomAndReloads() {
        RoomDatabaseHelper.addFavorite(context, room(9001, "Music"));
        RoomDatabaseHelper.addFavorite(context, room(9002, "Harbour"));
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).create().start().get();
        FavoriteRoomsFragment tab = new FavoriteRoomsFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        RoomAdapter adapter = tab.roomAdapter;
        RoomAdapter.RoomViewHolder row = (RoomAdapter.RoomViewHolder) adapter.onCreateViewHolder(tab.roomsList, 0);
        row.favoriteToggle.setChecked(true);
        row.favoriteToggle.setOnCheckedChangeListener(new RoomFavoriteListener(adapter, adapter.rooms.get(0)));
        row.favoriteToggle.performClick();
        assertEquals(1, adapter.rooms.size());
        assertEquals("Harbour", adapter.rooms.get(0).name);
        assertEquals(View.GONE, tab.alertMessage.getVisibility());
        row.favoriteToggle.performClick();
        assertEquals(1, RoomDatabaseHelper.getRooms(context).size());
        row.favoriteToggle.setOnCheckedChangeListener(new RoomFavoriteListener(adapter, adapter.rooms.get(0)));
        row.favoriteToggle.performClick();
        assertEquals(View.VISIBLE, tab.alertMessage.getVisibility());
        assertEquals(View.GONE, tab.roomsList.getVisibility());
    }
}
