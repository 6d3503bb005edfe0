/*
 * Checks that the web API's loaders read back what a stub ChatServer has built. Each test starts
 * its own server, sets up the state it needs, runs one loader, and stops the server in a finally
 * block. The state comes from favourites, from members logged in over raw sockets, or from the
 * owner's commands over those sockets. A loader is given an AtomicReference setter as its
 * callback, and delivered runs the main looper until that reference fills. Member waits for the
 * login's acceptance line before it returns. Member.command also blocks until the command's
 * announcement arrives, so a loader started afterwards sees the command's effect. The picture
 * tests upload a red bitmap and fetch the answered URL with ImageIO to check the stored size and
 * colour.
 */
package app.lobby;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.database.sqlite.SQLiteException;
import android.graphics.Bitmap;
import android.graphics.Color;

import com.soldeza.chat.Main;
import com.soldeza.chat.MainActivity;
import com.soldeza.chat.R;
import com.soldeza.chat.TestHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.Socket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicReference;

import javax.imageio.ImageIO;

import app.chat.settings.AccountInfo;
import app.chat.settings.CityItem;
import app.chat.settings.LogEntry;
import app.chat.settings.RoomItem;
import app.chat.settings.RoomUser;
import app.chat.settings.SettingsItem;
import app.chat.settings.BanEntry;
import app.chat.ui.ChatRegistry;
import app.chat.ui.RoomDatabaseHelper;
import stubserver.ChatServer;
import strings.StringDecoder;

/**
 * The web API's loaders read what the stub server builds: the home lists (cities and
 * rooms), the join's members (MemberListLoader), the room management lists (accounts, bans, reports, logs)
 * and the picture uploads. Each loader is the app's own, sending its own request; the
 * room's people are members logged in over sockets of their own (the app's socket service stops at
 * SocketService.java:186), and the management lists hold what their commands and visits left.
 */
@RunWith(RobolectricTestRunner.class)
public class StubServerLoadersTest {
    /**
     * Robolectric's application, used as the Context for every loader and for the favourites
     * database.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * The home tab's list (TestHost.loadHomeTab): the cities, then the rooms, each filed
     * under its city; a favourite room's stored copy is refreshed from the new list.
     */
    @Test
    public void homeTabLoadsCitiesAndRoomsAndRefreshesFavourites() throws Exception {
        // The chat port is also the room's id, which the tests pass wherever a room is named.
        ChatServer server = TestHost.startServer();
        try {
            // The favourite is stored under the stale name "old name". The home tab's load is
            // expected to overwrite it with the server's "Welcome".
            RoomDatabaseHelper.addFavorite(app, new RoomItem(0, "old name", "", "", "", 0, 0, server.chatPort(), 0, "", "", 0));
            TestHost.loadHomeTab();
            // Two cities come back, with Lobby first and holding two rooms.
            assertEquals(2, ChatRegistry.homeItems.size());
            CityItem lobby = ChatRegistry.homeItems.get(0);
            assertEquals("Lobby", lobby.name);
            assertEquals(2, lobby.roomCount);
            assertEquals(1, ChatRegistry.pendingItems.size()); // the "more" tab's category
            // There are four rooms. The first is filed under Lobby and the third under the second
            // city, which shows the rooms are matched to cities by id rather than by position.
            assertEquals(4, ChatRegistry.roomList.size());
            RoomItem welcome = ChatRegistry.roomList.get(0);
            // The loader puts the room's chat port into the retries field, so the first room's
            // value must equal the server's port.
            assertEquals(server.chatPort(), welcome.retries);
            assertEquals(lobby.id, welcome.cityId);
            assertEquals(ChatRegistry.homeItems.get(1).id, ChatRegistry.roomList.get(2).cityId);
            // Reading the favourites back shows the refreshed name, not "old name".
            assertEquals("Welcome", RoomDatabaseHelper.getRooms(app).get(0).name);
        } finally {
            server.stop();
        }
    }

    /** Runs the main looper until the loader's deliverer has handed its result to the callback. */
    private static <T> T delivered(AtomicReference<T> result) throws Exception {
        // A null result counts as not yet delivered. The test fails if TestHost.runUntil reports
        // that the condition never became true.
        assertTrue(TestHost.runUntil(() -> result.get() != null));
        return result.get();
    }

    /** A line as the app builds it: each long is StringDecoder.decode of that id, anything else its text. */
    private static String text(Object... parts) {
        // Only Long parts are decoded through StringDecoder. An int such as ICON, a room port or a
        // duration of -1 is appended as its decimal text, and a null part becomes "null".
        StringBuilder line = new StringBuilder();
        for (Object part : parts) {
            line.append(part instanceof Long ? StringDecoder.decode((Long) part) : String.valueOf(part));
        }
        return line.toString();
    }

    /**
     * Someone in a room over a socket of its own: logs in with the line that
     * ChatSyncController.sendLoginInfo writes (a guest gives no password) and sends its commands
     * ended as SocketClient.send ends them.
     */
    private static final class Member implements AutoCloseable {
        /**
         * The icon and the device type are the last fields of the login line.
         */
        static final int ICON = 7;
        static final String DEVICE_TYPE = "Pixel 6";
        final Socket socket;
        final BufferedReader lines;

        /**
         * Connects to the room's chat port. The 10-second read timeout makes a missing line throw
         * SocketTimeoutException instead of hanging the test.
         */
        Member(int room, String name, String password) throws Exception {
            socket = new Socket(Main.vvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvv(), room);
            socket.setSoTimeout(10000);
            lines = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
            // The login line interleaves the decoded field markers with the name, the derived
            // device id, the password, the icon and the device type. A guest passes "" as its
            // password.
            write(text(-210713361984967L, -210764901592519L, name, -70675953298887L, -70834867088839L, device(name), -70796212383175L,
                    -70405370359239L, password, -70504154607047L, -70525629443527L, ICON, -70624413691335L,
                    -72565738909127L, DEVICE_TYPE, -72527084203463L, -74412574846407L));
            // The first line the server sends back must be the acceptance line, or the constructor
            // fails the test.
            assertEquals(StringDecoder.decode(-194040298941895L), lines.readLine());
        }

        /**
         * The device id comes from the name alone, so a test can predict the serial a ban or a log
         * entry records, for example "device-dj".
         */
        static String device(String name) {
            return "device-" + name;
        }

        /** Sends a command, then reads the room's lines up to the one that announces its effect. */
        void command(String line, long announcement) throws Exception {
            // Appends the same line ending SocketClient.send uses.
            write(line + StringDecoder.decode(-74421164780999L));
            String answer;
            // Skips the room's other lines until one starts with the decoded announcement. If the
            // server closes the connection first, readLine returns null and startsWith throws
            // NullPointerException.
            do {
                answer = lines.readLine();
            } while (!answer.startsWith(StringDecoder.decode(announcement)));
        }

        private void write(String text) throws Exception {
            // Flushing after every write makes the whole line reach the server before the caller
            // goes on to read.
            OutputStream out = socket.getOutputStream();
            out.write(text.getBytes(StandardCharsets.UTF_8));
            out.flush();
        }

        @Override
        public void close() throws Exception {
            // Closing the socket takes the member out of the room. The try-with-resources blocks
            // close members in reverse order, before the finally block stops the server.
            socket.close();
        }
    }

    // ---- the chat room's people: its members and its accounts ----

    /** The join's member list: each member as the chat reads it, the joining user's own entry moved last. */
    @Test
    public void membersComeWithTheirLevelsAndTheJoiningUserLast() throws Exception {
        ChatServer server = TestHost.startServer();
        int room = server.chatPort();
        // The owner logs in with its account's password and Zoe as a guest, so the list holds one
        // entry of each kind.
        try (Member owner = new Member(room, "owner", "owner1234"); Member zoe = new Member(room, "Zoe", "")) {
            AtomicReference<ArrayList<RoomUser>> members = new AtomicReference<>();
            // "owner" is given as the joining user's name, so the owner's entry is expected to be
            // moved to the end of the list.
            new MemberListLoader(app, members::set).fetchMembers(room, "owner");
            ArrayList<RoomUser> list = delivered(members);
            assertEquals(2, list.size());
            assertEquals("Zoe", list.get(0).name);
            // The guest's permissions leave canRead unset.
            assertFalse(list.get(0).permissions.canRead);
            RoomUser me = list.get(1);
            assertEquals("owner", me.name);
            // The owner's entry carries rank 6 and account type 6.
            assertEquals(6, me.rank);
            assertEquals(6, me.role); // the account's type: master
            assertTrue(me.permissions.canVote);
        } finally {
            server.stop();
        }
    }

    /** The room's accounts: the fixed entry first, then each account with its password unwrapped from the layered card. */
    @Test
    public void accountsComeWithTheirPasswordsUnwrapped() throws Exception {
        ChatServer server = TestHost.startServer();
        try {
            AtomicReference<ArrayList<AccountInfo>> accounts = new AtomicReference<>();
            // The constructor alone sends the request. No separate fetch call is made.
            new AccountListLoader(app, server.chatPort(), accounts::set);
            ArrayList<AccountInfo> list = delivered(accounts);
            assertEquals(2, list.size());
            // The fixed entry always comes first with id 0, which is why two entries come back for
            // one real account.
            assertEquals(0, list.get(0).id);
            AccountInfo owner = list.get(1);
            assertEquals("owner", owner.name);
            // The password read back is the plain one the owner logs in with.
            assertEquals("owner1234", owner.password);
            assertEquals(6, owner.role);
            assertTrue(owner.permissions.canVote);
        } finally {
            server.stop();
        }
    }

    // ---- the room management lists, left by the owner's own commands and the visits: bans, reports, log ----

    /** The ban command of the user menu's "ban", "permanent" (app.chat.ui.TimedBanClickListener), from the owner. */
    private static String banForEver(int room, String name) {
        // The room and the duration of -1 are ints, so they are written as decimal text. The empty
        // strings fill the fields that the menu's permanent ban leaves blank.
        return text(-82280954932679L, -82457048591815L, name, -82418393886151L, Member.device(name), -81967422320071L, "", -81928767614407L, room,
                -82027551862215L, "owner", -81988897156551L, Member.device("owner"), -82087681404359L, -1, -82186465652167L, "", -82147810946503L, "", -82796351008199L);
    }

    /** The user menu's kick command (UserMenuListener), from the owner. */
    private static String kick(int room, String name) {
        // The kick addresses Zoe by name and by her derived device id, and names the owner as the
        // one who issued it.
        return text(-79832823573959L, -79862888345031L, name, -79961672592839L, Member.device(name), -79923017887175L, "", -80571557948871L,
                room, -80670342196679L, "owner", -80631687491015L, Member.device("owner"), -80730471738823L);
    }

    /** The bans as the ban screen shows them: who, from where, which device, by whom, how long and when. */
    @Test
    public void bansShowWhoWasBannedByWhomAndWhen() throws Exception {
        ChatServer server = TestHost.startServer();
        int room = server.chatPort();
        // Music's DJ visits as a guest; the stub server gives the owners' profiles their room's country
        try (Member owner = new Member(room, "owner", "owner1234"); Member dj = new Member(room, "dj", "")) {
            // Waiting for the ban's announcement guarantees the ban is stored before the ban list
            // is loaded.
            owner.command(banForEver(room, "dj"), -201930153864647L);
            AtomicReference<ArrayList<BanEntry>> bans = new AtomicReference<>();
            new BanListLoader(app, room, bans::set);
            ArrayList<BanEntry> list = delivered(bans);
            assertEquals(1, list.size());
            BanEntry ban = list.get(0);
            assertEquals("dj", ban.name);
            // A permanent ban is recorded with duration -1.
            assertEquals(-1, ban.duration);
            assertEquals(StringDecoder.decode(-178522582101447L), ban.type); // the ban screen's other list, not the devices'
            assertEquals("Lobby", ban.country);
            assertEquals(Member.device("dj"), ban.serial);
            assertEquals("owner", ban.moderator);
        } finally {
            server.stop();
        }
    }

    /**
     * Loads one page of reports, bounded by start and end. The tests ask for [0,1) and [1,2).
     */
    private ArrayList<SettingsItem> reports(int room, int start, int end) throws Exception {
        AtomicReference<ArrayList<SettingsItem>> page = new AtomicReference<>();
        new ReportListLoader(app, room, start, end, page::set);
        return delivered(page);
    }

    /** The reports a page at a time, newest first, each named by its action; the first of a page carries the total. */
    @Test
    public void reportsComeAPageAtATimeWithTheTotalFirst() throws Exception {
        // SettingsItem names the action through MainActivity.resources, which the home screen sets before its stop
        try {
            // Only the side effect of creating the activity is needed, so the SQLiteException that
            // ends its creation is caught and dropped.
            Robolectric.buildActivity(MainActivity.class).create();
        } catch (SQLiteException stop) {
            // MainActivity.java:122, the home screen's hidden SQL
        }
        ChatServer server = TestHost.startServer();
        int room = server.chatPort();
        // Three members join. The owner bans dj and then kicks Zoe, which leaves two reports.
        try (Member owner = new Member(room, "owner", "owner1234"); Member dj = new Member(room, "dj", ""); Member zoe = new Member(room, "Zoe", "")) {
            owner.command(banForEver(room, "dj"), -201930153864647L);
            owner.command(kick(room, "Zoe"), -203025370525127L);
            // The kick was issued after the ban, so it is the newest and fills the first one-item
            // page.
            ArrayList<SettingsItem> first = reports(room, 0, 1);
            assertEquals(1, first.size());
            SettingsItem kick = first.get(0);
            // The key holds who acted, and the summary holds whom the action was against.
            assertEquals("owner", kick.key);
            assertEquals("Zoe", kick.summary);
            // The title is the action's name taken from the app's resources, here R.string.stop.
            assertEquals(app.getString(R.string.stop), kick.title);
            assertEquals(2, kick.timestamp); // the total: the reports screen's count and pages
            // The second page holds the older report, the ban of dj.
            ArrayList<SettingsItem> second = reports(room, 1, 2);
            assertEquals(1, second.size());
            assertEquals("dj", second.get(0).summary);
        } finally {
            server.stop();
        }
    }

    /**
     * The room log's counterpart of reports, with the same start and end paging.
     */
    private ArrayList<LogEntry> logs(int room, int start, int end) throws Exception {
        AtomicReference<ArrayList<LogEntry>> page = new AtomicReference<>();
        new RecordListFetcher(app, room, start, end, page::set);
        return delivered(page);
    }

    /** The room log a page at a time, newest visit first; the first of a page carries the total. */
    @Test
    public void logComesAPageAtATimeWithTheTotalFirst() throws Exception {
        ChatServer server = TestHost.startServer();
        int room = server.chatPort();
        try (Member owner = new Member(room, "owner", "owner1234"); Member zoe = new Member(room, "Zoe", "")) {
            // Zoe logged in after the owner, so her visit is the newest and comes first.
            ArrayList<LogEntry> first = logs(room, 0, 1);
            assertEquals(1, first.size());
            assertEquals("Zoe", first.get(0).userName);
            // The first entry's id field carries the total of 2 visits, not an id.
            assertEquals(2, first.get(0).id); // the total: the log screen's count and pages
            assertEquals("", first.get(0).timeOut); // still inside
            ArrayList<LogEntry> second = logs(room, 1, 2);
            assertEquals(1, second.size());
            LogEntry visit = second.get(0);
            assertEquals("owner", visit.nickname);
            assertEquals(6, visit.rank); // the name's colour, and the rank the entry's actions are offered by
            assertEquals("Lobby", visit.country);
            // The userId holds the device id the owner logged in with, "device-owner".
            assertEquals(Member.device("owner"), visit.userId); // what the log's ban commands name the device by
        } finally {
            server.stop();
        }
    }

    // ---- picture uploads: chat, profile album and profile photo, and room picture ----

    private static Bitmap picture(int width, int height) {
        // A solid red ARGB bitmap, so the image read back can be recognised by any one pixel.
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        return bitmap;
    }

    /** The picture the server serves at an answered URL. */
    private static BufferedImage served(String url) throws Exception {
        // The answered URL must lie under the server base that Main returns. The URL itself is the
        // failure message.
        assertTrue(url, url.startsWith(Main.vvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvv()));
        BufferedImage image = ImageIO.read(new URL(url));
        // Samples the centre pixel. A red channel above 200 and a green channel below 60 still
        // count as red after lossy encoding.
        int rgb = image.getRGB(image.getWidth() / 2, image.getHeight() / 2);
        assertTrue(Integer.toHexString(rgb), (rgb >> 16 & 0xff) > 200 && (rgb >> 8 & 0xff) < 60);
        return image;
    }

    /** A picture wider than 800 goes up scaled down; the answered URL serves it back. */
    @Test
    public void uploadedPictureIsServedAtTheAnsweredUrl() throws Exception {
        ChatServer server = TestHost.startServer();
        try {
            AtomicReference<String> url = new AtomicReference<>();
            // ProfilePicturesActivity's upload URL and quality
            new PictureUploader(app, Main.vvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvv() + StringDecoder.decode(-149308214554055L), picture(1000, 500), 100, url::set);
            BufferedImage stored = served(delivered(url));
            assertEquals(800, stored.getWidth());
            assertEquals(400, stored.getHeight());
        } finally {
            server.stop();
        }
    }

    /** The room picture goes up under the URL the room settings screen builds from the room and the owner's account. */
    @Test
    public void roomPictureIsServedAtTheAnsweredUrl() throws Exception {
        ChatServer server = TestHost.startServer();
        try {
            AtomicReference<String> url = new AtomicReference<>();
            // The upload URL is built from the server base, the room's port, the owner's name and
            // the owner's password.
            new RoomPictureUploader(app, text(Main.vvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvv(), -190621504974279L, server.chatPort(),
                    -190630094908871L, "owner", -190737469091271L, "owner1234"), picture(64, 48), url::set);
            // At 64 pixels the picture is below the 800 limit, so its width comes back unchanged.
            assertEquals(64, served(delivered(url)).getWidth());
        } finally {
            server.stop();
        }
    }
}
