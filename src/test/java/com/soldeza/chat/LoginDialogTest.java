/*
 * Robolectric tests for LoginDialog on a FragmentActivity host, backed by a ChatServer that is
 * started before and stopped after every test. firstRoom loads the home tab into ChatRegistry and
 * takes its first RoomItem. show attaches a dialog for a room and idles the looper so its views
 * exist. logIn types a name and presses the login button. The tests check the session state and
 * the SocketService start that follow a login, the UpdateActivity store link, and that a used name
 * is offered again.
 */
package com.soldeza.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.soldeza.chat.socket.SocketService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;


import app.chat.settings.RoomItem;
import app.chat.ui.ChatRegistry;
import stubserver.ChatServer;
import strings.StringDecoder;

/**
 * The login dialog, shown as the room lists show it (they stop with the home screen
 * at MainActivity.java:122) on a FragmentActivity host, for a room of the home tab's list, as far
 * as starting the chat socket. What the server answers (a refusal, and the update demand)
 * is followed in ChatLinesTest.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginDialogTest {
    /**
     * JUnit creates a new instance for each test, so each test reads the current application.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private ChatServer server;
    private FragmentActivity host;

    @Before
    public void start() throws Exception {
        // The server starts before the host, so the room list the tests load is served by it.
        server = TestHost.startServer();
        host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    }

    @After
    public void stop() {
        // Stopping the server after every test keeps one test's server from reaching the next.
        server.stop();
    }

    /** The first room of the home list, as the home tab loads it. */
    static RoomItem firstRoom() throws Exception {
        TestHost.loadHomeTab();
        // Index 0 requires the home tab to have loaded at least one room. An empty list throws
        // IndexOutOfBoundsException.
        return ChatRegistry.roomList.get(0);
    }

    private LoginDialog show(RoomItem room) {
        // host fills both of the first two constructor parameters.
        LoginDialog dialog = new LoginDialog(host, host, room);
        dialog.show(host.getSupportFragmentManager(), null);
        // The show commit is posted, so idling runs it and getView returns the dialog's view.
        ShadowLooper.idleMainLooper();
        return dialog;
    }

    private void logIn(LoginDialog dialog, String name) {
        dialog.nameView.setText(name);
        // The click runs the login handler synchronously. Callers wait themselves for any work the
        // handler starts in the background.
        dialog.getView().findViewById(R.id.login).performClick();
    }

    /** The login becomes the session's, and after the address request the chat socket is started on the room's port. */
    @Test
    public void loginStartsTheChatSocketOnTheRoomsPort() throws Exception {
        RoomItem room = firstRoom();
        LoginDialog dialog = show(room);
        logIn(dialog, "Zoe");
        // The status line shows the connecting string right after the click, before the socket
        // service is started.
        assertEquals(host.getString(R.string.connecting), dialog.messageView.getText().toString());
        // assertSame requires the registry to hold the very RoomItem the dialog was given.
        assertSame(room, ChatRegistry.currentRoom);
        assertEquals("Zoe", ChatRegistry.currentLogin.name);
        // The service start follows the address request, so the test waits until a started service
        // is queued.
        assertTrue(TestHost.runUntil(() -> Shadows.shadowOf(app).peekNextStartedService() != null));
        Intent socket = Shadows.shadowOf(app).getNextStartedService();
        assertEquals(SocketService.class.getName(), socket.getComponent().getClassName());
        // The port extra must equal room.id. getIntExtra returns 0 when the key is absent.
        assertEquals(room.id, socket.getIntExtra(StringDecoder.decode(-74807711837639L), 0));
        // Only the presence of the second extra is checked, not its value.
        assertTrue(socket.hasExtra(StringDecoder.decode(-74786237001159L)));
    }

    /** The update screen, started as the login handler starts it, opens this package's store page. */
    @Test
    public void updateScreenOpensThisPackagesStorePage() {
        UpdateActivity screen = Robolectric.buildActivity(UpdateActivity.class, new Intent(host, UpdateActivity.class)).setup().get();
        screen.findViewById(R.id.update).performClick();
        // The click starts the store Intent from the screen, so it is read from the screen's
        // shadow.
        Intent store = Shadows.shadowOf(screen).getNextStartedActivity();
        assertEquals(StringDecoder.decode(-76955195485639L), store.getAction());
        // The expected data is a decoded prefix followed by the running app's package name.
        assertEquals(StringDecoder.decode(-76426914508231L) + app.getPackageName(), store.getDataString());
    }

    /**
     * A name logged in with is offered by the next dialog, and picking it fills it in.
     * Deleting it stops at UsernameAdapter.java:78 (hidden SQL); the icon grid stops
     * at IconAdapter.java:64 (hidden system-service name).
     */
    @Test
    public void savedNameIsOfferedAndPicked() throws Exception {
        RoomItem room = firstRoom();
        LoginDialog first = show(room);
        logIn(first, "Zoe");
        // A second dialog on the same host and room reads the saved names when it is shown.
        LoginDialog next = show(room);
        ListView names = next.getView().findViewById(R.id.usernames);
        // Exactly one row is expected: the single name used by the first login.
        assertEquals(1, names.getCount());
        assertEquals("Zoe", ((TextView) names.getChildAt(0).findViewById(R.id.username)).getText().toString());
        // Clicking position 0 runs the list's item listener, which must copy the name into
        // nameView.
        names.performItemClick(names.getChildAt(0), 0, 0);
        assertEquals("Zoe", next.nameView.getText().toString());
    }
}
