package com.soldeza.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.database.sqlite.SQLiteException;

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

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicReference;
import java.util.stream.Collectors;

import app.chat.commands.ChatCommandHandler;
import app.chat.settings.RoomInfo2;
import app.chat.settings.ServerSettings;
import app.chat.ui.ChatRegistry;
import app.lobby.RoomListLoader2;
import stubserver.ChatServer;
import strings.StringDecoder;

/**
 * The chat lines as the app reads them: the user joins through the login dialog, and the chat
 * socket is SocketService's own client, started as the host starts the service (its onCreate
 * stops at its hidden power-service name, SocketService.java:192), so every line the server
 * sends goes to ChatCommandHandler. The room's other people are sockets of their own.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatLinesTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final List<Socket> others = new ArrayList<>();
    private ChatServer server;
    private FragmentActivity host;

    @Before
    public void start() throws Exception {
        // the home screen, which the rooms are joined from, sets the resources the handler's notices read before its stop
        try {
            Robolectric.buildActivity(MainActivity.class).create();
        } catch (SQLiteException stop) {
            // MainActivity.java:122, the home screen's hidden SQL
        }
        server = TestHost.startServer();
        host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        LoginDialogTest.firstRoom();
    }

    @After
    public void stop() throws Exception {
        SocketService.KeepAliveThread.running = false;
        SocketService.SocketClient.closeSocket();
        for (Socket other : others) {
            other.close();
        }
        server.stop();
    }

    private static String text(Object... parts) {
        return Arrays.stream(parts).map(part -> part instanceof Long ? StringDecoder.decode((Long) part) : String.valueOf(part)).collect(Collectors.joining());
    }

    /** The login dialog's join, up to the server's first answer going to the app's handler. */
    private LoginDialog join(RoomInfo2 room, String name, String password) throws Exception {
        ChatRegistry.currentUser = null;
        LoginDialog dialog = new LoginDialog(host, host, room);
        dialog.show(host.getSupportFragmentManager(), null);
        ShadowLooper.idleMainLooper();
        dialog.nameView.setText(name);
        dialog.passwordView.setText(password);
        dialog.getView().findViewById(R.id.login).performClick();
        assertTrue(TestHost.runUntil(() -> Shadows.shadowOf(app).peekNextStartedService() != null));
        Intent socket = Shadows.shadowOf(app).getNextStartedService();
        Robolectric.buildService(SocketService.class, socket).get().onStartCommand(socket, 0, 1);
        return dialog;
    }

    /** join, until the accepted user is the current one with the room's users list. */
    private void enter(RoomInfo2 room, String name, String password) throws Exception {
        join(room, name, password);
        assertTrue(TestHost.runUntil(() -> ChatRegistry.currentUser != null));
    }

    /** Someone else in the room: logs in with the app's login line and sends lines ended as SocketClient.send ends them. */
    private OutputStream other(RoomInfo2 room, String name, String password) throws Exception {
        Socket socket = new Socket(Main.vvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvv(), room.id);
        others.add(socket);
        OutputStream out = socket.getOutputStream();
        out.write(text(-210713361984967L, -210764901592519L, name, -70675953298887L, -70834867088839L, "device-" + name, -70796212383175L,
                -70405370359239L, password, -70504154607047L, -74412574846407L).getBytes(StandardCharsets.UTF_8));
        assertEquals(StringDecoder.decode(-194040298941895L), new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8)).readLine());
        return out;
    }

    private static void send(OutputStream out, Object... line) throws Exception {
        out.write((text(line) + StringDecoder.decode(-74421164780999L)).getBytes(StandardCharsets.UTF_8));
    }

    /** Runs the main looper until the handler has told the listeners of n things. */
    private static void heard(List<String> heard, int n) throws Exception {
        assertTrue(heard.toString(), TestHost.runUntil(() -> heard.size() >= n));
    }

    /**
     * J29, J30, J51: each screen keeps the mic queue from the lines: the place of whoever asks (1
     * speaks), the two users a "give the mic" swaps, the one spared by "pull from all but one",
     * and whoever leaves the queue; a reloaded users list has the places and states too.
     */
    @Test
    public void micQueueLinesKeepEachUsersPlace() throws Exception {
        RoomInfo2 room = ChatRegistry.roomList.get(0);
        OutputStream owner = other(room, "owner", "owner1234");
        OutputStream dj = other(room, "dj", "");
        enter(room, "Zoe", "");
        List<String> heard = new CopyOnWriteArrayList<>();
        ChatCommandHandler.userEventListener = new ChatActivityHost(null) {
            @Override
            public void onStatusChanged(int status, String user) {
                heard.add(user + " is " + status);
            }

            @Override
            public void onVolumeChanged(String user, String state) {
            }
        };
        ChatCommandHandler.micControlListener = new ChatActivityCallback(null) {
            @Override
            public void onUserStatusUpdated(int place, String user) {
                heard.add(user + " at " + place);
            }

            @Override
            public void onUserSelected(ServerSettings user) {
                heard.add(user.name + " left");
            }

            @Override
            public void onGiveMic(String first, String second) {
                heard.add(first + " swaps with " + second);
            }

            @Override
            public void onPullMicFromEveryone(String spared) {
                heard.add("all but " + spared);
            }

            @Override
            public void onMicPulled(String user) {
            }

            @Override
            public void onPullOutMicFromEveryone() {
            }

            @Override
            public void onTimeUpdated(String time) {
            }

            @Override
            public void onTalkReset() {
            }
        };
        send(owner, -242315731348935L, "owner", -241924889324999L, room.id, -242023673572807L);
        heard(heard, 1);
        ChatActivity.requestMic();
        heard(heard, 2);
        ChatActivity.sendUserState(null, "Zoe", 4, room.id);
        heard(heard, 3);
        send(dj, -242315731348935L, "dj", -241924889324999L, room.id, -242023673572807L);
        heard(heard, 4);
        // the owner gives the mic to the DJ (PopupClickListener)
        send(owner, -81477796048327L, -81525040688583L, "dj", -81623824936391L, "owner", -81585170230727L, room.id, -82233710292423L, "owner", -82195055586759L);
        heard(heard, 5);
        AtomicReference<ArrayList<ServerSettings>> users = new AtomicReference<>();
        new RoomListLoader2(app, users::set).fetchRoomList(room.id, "Zoe");
        assertTrue(TestHost.runUntil(() -> users.get() != null));
        UsersFragment.sortUsers(users.get());
        assertEquals("dj 1 0, Zoe 2 4, owner 3 0", users.get().stream().map(u -> u.name + " " + u.maxUsers + " " + u.posX).collect(Collectors.joining(", ")));
        // the owner pulls the mic from all but Zoe (UserMenuListener)
        send(owner, -79712564489671L, "Zoe", -79364672138695L, "owner", -79326017433031L, room.id, -79424801680839L, 0, -79386146975175L);
        heard(heard, 8);
        assertEquals(List.of("owner at 1", "Zoe at 2", "Zoe is 4", "dj at 3", "owner swaps with dj", "all but Zoe", "dj left", "owner left"), heard);
    }
}
