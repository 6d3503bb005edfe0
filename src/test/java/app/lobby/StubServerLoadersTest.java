package app.lobby;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.soldeza.chat.ChatSyncController;
import com.soldeza.chat.LoginCallback;
import com.soldeza.chat.LoginDialog;
import com.soldeza.chat.Main;
import com.soldeza.chat.TestHost;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import app.chat.settings.ChatSettings;
import app.chat.settings.CityItem;
import app.chat.settings.RoomInfo2;
import app.chat.ui.ChatRegistry;
import app.codec.PayloadDecoder;
import stubserver.ChatServer;
import strings.StringDecoder;

/**
 * The web API's loaders read what the stub server builds: the home lists (J06, J07: cities and
 * rooms through PayloadDecoder) and the join's room settings (J13: UserInfoLoader).
 */
@RunWith(RobolectricTestRunner.class)
public class StubServerLoadersTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private static JSONObject get(long path) throws Exception {
        String url = Main.vvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvv() + StringDecoder.decode(path) + System.currentTimeMillis();
        try (InputStream in = new URL(url).openStream()) {
            return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
    }

    /** The city list and the room list, as their response listeners read them; each room is filed under its city. */
    @Test
    public void homeListsReadTheServersCitiesAndRooms() throws Exception {
        ChatServer server = TestHost.startServer();
        try {
            RoomListFetcher cities = new RoomListFetcher(app, null);
            cities.parseRooms(new JSONObject(PayloadDecoder.decode(get(-221575334276551L).getString(StringDecoder.decode(-221596809113031L)))));
            assertEquals(2, cities.rooms.size());
            CityItem lobby = cities.rooms.get(0);
            assertEquals("Lobby", lobby.name);
            assertEquals(2, lobby.roomCount);
            assertEquals(0, lobby.userCount);

            new SecondaryResponseListener(new ItemListLoader(app, null)).onResponse(get(-225900366343623L));
            assertEquals(3, ChatRegistry.roomList.size());
            RoomInfo2 welcome = ChatRegistry.roomList.get(0);
            assertEquals("Welcome", welcome.name);
            assertEquals(server.chatPort(), welcome.retries);
            assertEquals(lobby.id, welcome.maxSize);
            assertEquals(150, welcome.timeout);
            assertEquals(cities.rooms.get(1).id, ChatRegistry.roomList.get(2).maxSize);
        } finally {
            server.stop();
        }
    }

    /** The join's settings step: the room's settings come through the server and the login is marked ready. */
    @Test
    public void joinGetsTheRoomsSettingsThroughTheServer() throws Exception {
        ChatServer server = TestHost.startServer();
        try {
            final LoginDialog dialog = new LoginDialog(app, null, null);
            new UserInfoLoader(app, server.chatPort(), new LoginCallback(new ChatSyncController.AcceptStep(
                    new ChatSyncController.SocketStep(new ChatSyncController.AddressStep(dialog)))));
            assertTrue(TestHost.runUntil(() -> dialog.loggedIn));
            ChatSettings settings = ChatRegistry.themeSettings;
            assertEquals("Welcome", settings.roomNameArabic);
            assertEquals("owner", settings.roomOwner);
            assertEquals(server.chatPort(), settings.roomNumber);
            assertEquals(60, settings.timeVisitor);
            assertEquals(300, settings.timeMaster);
            assertEquals(0, settings.theme.id);
        } finally {
            server.stop();
        }
    }
}
