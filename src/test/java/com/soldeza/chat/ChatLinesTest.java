/*
 * Drives the app's chat client against the stub server. Each test starts a server and a bare
 * FragmentActivity host, loads the room list, and joins through LoginDialog. The socket service is
 * then created by hand, so every server line goes through ChatCommandHandler. The room's other
 * people are raw sockets that write the app's own line formats. Test listeners on
 * ChatCommandHandler's static fields record what the handler reports into lists, and waitFor and
 * TestHost.runUntil run the main looper until the expected reports arrive. Because those listeners
 * and the socket client are static, stop clears them after every test, so no test hears another's
 * lines.
 */
package com.soldeza.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.widget.PopupWindow;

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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicReference;
import java.util.stream.Collectors;

import app.chat.commands.ChatCommandHandler;
import app.chat.settings.RoomItem;
import app.chat.settings.RoomUser;
import app.chat.settings.BanEntry;
import app.chat.ui.ChatEventListener;
import app.chat.ui.ChatRegistry;
import app.chat.ui.GeneralMessageDialog;
import app.lobby.MemberListLoader;
import app.lobby.BanListLoader;
import stubserver.ChatServer;
import strings.StringDecoder;

/**
 * The chat lines as the app reads them: the user joins through the login dialog, and the chat
 * socket is SocketService's own client. The host creates the service, whose onCreate stops at its
 * hidden power-service name (SocketService.java:186), then hands it the start command, which
 * starts the client, so every line the server sends goes to ChatCommandHandler. The room's other people are sockets of their own.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatLinesTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The other people's raw sockets, all closed in stop.
     */
    private final List<Socket> others = new ArrayList<>();
    private ChatServer server;
    private FragmentActivity host;
    private ServiceController<SocketService> service;

    @Before
    public void start() throws Exception {
        // Each test gets a fresh server. The update test replaces it with one started under a
        // system property.
        server = TestHost.startServer();
        host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // the home tab the rooms are joined from; its screen also sets the resources the handler's notices read
        LoginDialogTest.firstRoom();
    }

    @After
    public void stop() throws Exception {
        // These static listeners outlive the test instance. Left set, they would hold the previous
        // test's screens and receive the next test's lines.
        ChatCommandHandler.userEventListener = null;
        ChatCommandHandler.micControlListener = null;
        ChatCommandHandler.banListener = null;
        ChatCommandHandler.notifyDisplay = null;
        ChatCommandHandler.supportDisplay = null;
        ChatCommandHandler.profilePictureListener = null;
        SocketService.chatListener = null;
        // Ends the keep-alive loop and closes the client's socket before the server stops.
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
    private LoginDialog join(RoomItem room, String name, String password) throws Exception {
        // Cleared so that enter can wait for this join's user to appear.
        ChatRegistry.currentUser = null;
        LoginDialog dialog = new LoginDialog(host, host, room);
        dialog.show(host.getSupportFragmentManager(), null);
        ShadowLooper.idleMainLooper();
        // The name and password go straight into the dialog's views, as if typed.
        dialog.nameView.setText(name);
        dialog.passwordView.setText(password);
        dialog.getView().findViewById(R.id.login).performClick();
        // Under Robolectric the login click only records the service Intent. The test waits for it
        // and then starts the service itself.
        assertTrue(TestHost.runUntil(() -> Shadows.shadowOf(app).peekNextStartedService() != null));
        startService(Shadows.shadowOf(app).getNextStartedService());
        return dialog;
    }

    /** The host's start of the socket service for that intent. */
    private void startService(Intent socket) {
        // The controller is kept in a field so later steps can send more start commands or destroy
        // the service.
        service = Robolectric.buildService(SocketService.class, socket);
        try {
            // create is expected to stop partway, and the NullPointerException is caught.
            // startCommand still runs, and that call is what starts the client.
            service.create();
        } catch (NullPointerException stop) {
            // SocketService.java:186-187, the hidden power-service name
        }
        service.startCommand(0, 1);
    }

    /** join, until the accepted user is the current one with the room's users list. */
    private void enter(RoomItem room, String name, String password) throws Exception {
        join(room, name, password);
        assertTrue(TestHost.runUntil(() -> ChatRegistry.currentUser != null));
    }

    /** Someone else in the room: logs in with the app's login line and sends lines ended as SocketClient.send ends them. */
    private OutputStream other(RoomItem room, String name, String password) throws Exception {
        // The room's id is its chat port.
        Socket socket = new Socket(Main.vvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvv(), room.id);
        others.add(socket);
        OutputStream out = socket.getOutputStream();
        // Unlike the lobby tests' Member, this login line ends after the password fields, with no
        // icon or device type.
        out.write(text(-210713361984967L, -210764901592519L, name, -70675953298887L, -70834867088839L, "device-" + name, -70796212383175L,
                -70405370359239L, password, -70504154607047L, -74412574846407L).getBytes(StandardCharsets.UTF_8));
        // Waits for the acceptance line. The reader is then dropped, so later server lines to this
        // socket are never read.
        assertEquals(StringDecoder.decode(-194040298941895L), new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8)).readLine());
        return out;
    }

    private static void send(OutputStream out, Object... line) throws Exception {
        // Appends the line ending SocketClient.send uses.
        out.write((text(line) + StringDecoder.decode(-74421164780999L)).getBytes(StandardCharsets.UTF_8));
    }

    /** Runs the main looper until the handler has told the listeners of n things. */
    private static void waitFor(List<String> heard, int n) throws Exception {
        // The lines heard so far become the failure message.
        assertTrue(heard.toString(), TestHost.runUntil(() -> heard.size() >= n));
    }

    /**
     * Each screen keeps the mic queue from the lines: the place of whoever asks (1
     * speaks), the two users a "give the mic" swaps, the one spared by "pull from all but one",
     * and whoever leaves the queue; a reloaded users list has the places and states too.
     */
    @Test
    public void micQueueLinesKeepEachUsersPlace() throws Exception {
        RoomItem room = ChatRegistry.roomList.get(0);
        OutputStream owner = other(room, "owner", "owner1234");
        OutputStream dj = other(room, "dj", "");
        // The owner and dj are already in the room when Zoe enters through the app.
        enter(room, "Zoe", "");
        List<String> heard = new CopyOnWriteArrayList<>();
        // The listeners are built with a null screen. Only the overridden callbacks record
        // anything, and the empty ones drop their events.
        ChatCommandHandler.userEventListener = new ChatActivityUserEventListener(null) {
            @Override
            public void onStatusChanged(int status, String user) {
                heard.add(user + " is " + status);
            }

            @Override
            public void onVolumeChanged(String user, String state) {
            }
        };
        ChatCommandHandler.micControlListener = new ChatActivityMicListener(null) {
            @Override
            public void onUserStatusUpdated(int place, String user) {
                heard.add(user + " at " + place);
            }

            @Override
            public void onUserSelected(RoomUser user) {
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
        // The owner asks for the mic and takes place 1, heard as "owner at 1".
        send(owner, -242315731348935L, "owner", -241924889324999L, room.id, -242023673572807L);
        waitFor(heard, 1);
        // Zoe's own request goes out through the app's client and is heard as "Zoe at 2".
        ChatActivity.requestMic();
        waitFor(heard, 2);
        // Zoe's state 4 comes back as "Zoe is 4".
        ChatActivity.sendUserState(null, "Zoe", 4, room.id);
        waitFor(heard, 3);
        // dj asks last and takes place 3.
        send(dj, -242315731348935L, "dj", -241924889324999L, room.id, -242023673572807L);
        waitFor(heard, 4);
        // the owner gives the mic to the DJ (PopupClickListener)
        send(owner, -81477796048327L, -81525040688583L, "dj", -81623824936391L, "owner", -81585170230727L, room.id, -82233710292423L, "owner", -82195055586759L);
        waitFor(heard, 5);
        AtomicReference<ArrayList<RoomUser>> users = new AtomicReference<>();
        new MemberListLoader(app, users::set).fetchMembers(room.id, "Zoe");
        assertTrue(TestHost.runUntil(() -> users.get() != null));
        // Sorting by queue place puts dj (1, state 0) first, then Zoe (2, state 4), then the owner
        // (3, state 0).
        UsersFragment.sortUsers(users.get());
        assertEquals("dj 1 0, Zoe 2 4, owner 3 0", users.get().stream().map(u -> u.name + " " + u.micQueuePlace + " " + u.state).collect(Collectors.joining(", ")));
        // the owner pulls the mic from all but Zoe (UserMenuListener)
        send(owner, -79712564489671L, "Zoe", -79364672138695L, "owner", -79326017433031L, room.id, -79424801680839L, 0, -79386146975175L);
        waitFor(heard, 8);
        // The exact order shows the handler reports each line as it arrives.
        assertEquals(List.of("owner at 1", "Zoe at 2", "Zoe is 4", "dj at 3", "owner swaps with dj", "all but Zoe", "dj left", "owner left"), heard);
    }

    /** The chat screen as far as it builds (its layout stops at EmoticonsKeyboard.java:45): the ban's dialog is shown on it. */
    private ChatActivity chatScreen() {
        ActivityController<ChatActivity> controller = Robolectric.buildActivity(ChatActivity.class, new Intent(app, ChatActivity.class));
        try {
            // The chat screen is only partly built, which is enough to host dialogs. The
            // RuntimeException that ends create is caught.
            controller.create();
        } catch (RuntimeException stop) {
            // EmoticonsKeyboard.java:45, the layout's hidden colour
        }
        return controller.get();
    }

    /** Runs the main looper until the app has shown why it was banned, and its connection has ended. */
    private static String banned() throws Exception {
        // Waits for both the message and the closed connection, so the next join starts from a
        // disconnected client.
        assertTrue(TestHost.runUntil(() -> ChatRegistry.exitMessage != null && SocketService.SocketClient.socket == null));
        String message = ChatRegistry.exitMessage;
        // Cleared so the next banned() call waits for a new message.
        ChatRegistry.exitMessage = null;
        return message;
    }

    /**
     * The banned user is told for how long (the duration the ban menu chose, the app's
     * "undefined" for ever), and the top ranks' ban from the whole service keeps it out of every room.
     */
    @Test
    public void bansTellTheirDurationAndTheServiceBanHoldsInEveryRoom() throws Exception {
        // Ban notices go to a UiMessenger on the chat screen. The text it shows ends up in
        // ChatRegistry.exitMessage.
        ChatCommandHandler.banListener = new UiMessenger(chatScreen());
        OutputStream owner = other(ChatRegistry.roomList.get(0), "owner", "owner1234");
        enter(ChatRegistry.roomList.get(0), "Zoe", "");
        // the user menu's ban for an hour (TimedBanClickListener)
        send(owner, -82280954932679L, -82457048591815L, "Zoe", -82418393886151L, ChatRegistry.currentUser.url, -81967422320071L, "", -81928767614407L,
                ChatRegistry.roomList.get(0).id, -82027551862215L, "owner", -81988897156551L, "device-owner", -82087681404359L, 3600, -82186465652167L,
                "", -82147810946503L, "", -82796351008199L);
        // The message ends with the app's own formatting of the same 3600 seconds.
        assertTrue(banned().endsWith(ChatActivity.formatDuration(3600)));
        OutputStream staff = other(ChatRegistry.roomList.get(1), "staff", "staff1234");
        // After the first ban Zoe can still enter another room.
        enter(ChatRegistry.roomList.get(1), "Zoe", "");
        // the users list's server ban (BanUserClickListener)
        send(staff, -78299520249287L, ChatRegistry.currentUser.url, -78991009983943L, "Zoe", -79089794231751L, "", -79051139526087L,
                ChatRegistry.roomList.get(1).id, -79149923773895L, "staff", -79111269068231L, "device-staff", -78660297502151L);
        // This ban is announced with the duration formatted from -1, the for-ever case.
        assertTrue(banned().endsWith(ChatActivity.formatDuration(-1)));
        // join rather than enter, because the refusal never makes Zoe the current user.
        LoginDialog refused = join(ChatRegistry.roomList.get(2), "Zoe", "");
        assertTrue(TestHost.runUntil(() -> refused.messageView.getText().toString().equals(app.getString(R.string.login_refused_banned))));
    }

    /**
     * The owner's user menu (the listener a users-list row gives it: the row itself stops at
     * UsersAdapter.java:491) bans for a month, and the room keeps the ban for thirty days.
     */
    @Test
    public void monthBanFromTheUserMenuLastsThirtyDays() throws Exception {
        RoomItem room = ChatRegistry.roomList.get(0);
        // Zoe sits in the room as a raw socket, and the owner enters through the app so the menu
        // acts with the owner's rank.
        other(room, "Zoe", "");
        enter(room, "owner", "owner1234");
        // the users page on a host that is never drawn, so its rows are not built
        FragmentActivity chat = Robolectric.buildActivity(FragmentActivity.class).create().start().get();
        UsersFragment users = new UsersFragment();
        chat.getSupportFragmentManager().beginTransaction().add(android.R.id.content, users).commitNow();
        users.popupWindow = new PopupWindow(chat); // the row's own menu, which its click stores (UserListItemClickListener)
        // The menu is driven as a row would drive it: the adapter's listener, Zoe's entry found by
        // name, and the fragment's anchor view.
        new UserMenuListener((UsersFragment.UsersFragmentListener) users.adapter.listener, ChatRegistry.findUserByName("Zoe"), users.anchorView).onClick(users.anchorView);
        // "Ban" and then "month" are clicked in the latest popup, which is each time the one the
        // previous click opened.
        Shadows.shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.ban).performClick();
        Shadows.shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.month).performClick();
        // The ban is sent asynchronously, so the room's list is polled until it holds an entry.
        assertTrue(TestHost.runUntil(() -> !bans(room).isEmpty()));
        // One month is stored as 30 × 24 × 3600 = 2,592,000 seconds.
        assertEquals(30 * 24 * 3600, bans(room).get(0).duration);
    }

    /** The room's bans, as the ban screen's loader reads them. */
    private ArrayList<BanEntry> bans(RoomItem room) throws Exception {
        AtomicReference<ArrayList<BanEntry>> bans = new AtomicReference<>();
        new BanListLoader(app, room.id, bans::set);
        assertTrue(TestHost.runUntil(() -> bans.get() != null));
        return bans.get();
    }

    /** Started with the update demand, the server answers the login with it, and the login dialog opens the update screen. */
    @Test
    public void updateDemandAtLoginOpensTheUpdateScreen() throws Exception {
        // The server reads the update demand when it starts, so the test's own server is stopped
        // and a new one is started with the property set.
        server.stop();
        System.setProperty("chat.update", "true");
        try {
            server = TestHost.startServer();
        } finally {
            // The property is cleared at once, so servers started by later tests answer logins
            // normally.
            System.clearProperty("chat.update");
        }
        join(LoginDialogTest.firstRoom(), "Zoe", "");
        // The update screen is started from the host activity, so the host's queue of started
        // activities is checked, not the application's.
        assertTrue(TestHost.runUntil(() -> Shadows.shadowOf(host).peekNextStartedActivity() != null));
        assertEquals(UpdateActivity.class.getName(), Shadows.shadowOf(host).getNextStartedActivity().getComponent().getClassName());
    }

    /** The dialog of that type the chat screen shows, once the main looper has run to it. */
    private static <T> T shown(ChatActivity chat, Class<T> type) throws Exception {
        assertTrue(TestHost.runUntil(() -> chat.getSupportFragmentManager().getFragments().stream().anyMatch(type::isInstance)));
        // Returns the first fragment of that type. It exists, because the wait above has already
        // matched it.
        return type.cast(chat.getSupportFragmentManager().getFragments().stream().filter(type::isInstance).findFirst().get());
    }

    /** A receiver that takes no private messages, and an operator's support line, each open their dialog on the chat screen. */
    @Test
    public void refusedPrivateMessageAndSupportLineOpenTheirDialogs() throws Exception {
        ChatActivity chat = chatScreen();
        // Both the notice display and the support display point at the same chat screen, where
        // each line's dialog is expected to open.
        ChatCommandHandler.notifyDisplay = new ChatEventListener(chat);
        ChatCommandHandler.supportDisplay = new ChatEventListener(chat);
        RoomItem room = ChatRegistry.roomList.get(0);
        OutputStream dj = other(room, "dj", "");
        enter(room, "Zoe", "");
        // the DJ's app turns Zoe's private message away (ChatCommandHandler's private-message branch)
        send(dj, -235718661582279L, "Zoe", -235302049754567L, "dj", -235400834002375L, room.id, -235499618250183L);
        assertEquals(app.getString(R.string.does_not_accept_private_messages), shown(chat, AlertDialogFragment.class).message);
        // an operator's support line in the dialog form, as README gives it
        HttpURLConnection support = (HttpURLConnection) new URL(Main.vvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvv() + "support").openConnection();
        support.setDoOutput(true);
        support.getOutputStream().write("user=Zoe&dialog=1&text=Back+at+noon".getBytes(StandardCharsets.UTF_8));
        support.getInputStream().close();
        // The support dialog's username is the app's technical-support string, not the operator's
        // name.
        assertEquals(app.getString(R.string.technical_support), shown(chat, GeneralMessageDialog.class).username);
    }

    /** How many receivers are registered for that action. */
    private long receivers(long action) {
        // Counts the registered receivers whose filter includes the decoded action.
        return Shadows.shadowOf(app).getRegisteredReceivers().stream().filter(r -> r.intentFilter.hasAction(StringDecoder.decode(action))).count();
    }

    /**
     * A reconnect's start command replaces the service's receivers rather than adding
     * to them, and the service stopped under the chat screen is not started again.
     */
    @Test
    public void reconnectReplacesTheReceiversAndAStoppedServiceStaysStopped() throws Exception {
        // autoReconnect is static and lives across tests in the same process, so it is set again
        // here.
        SocketService.SocketClient.autoReconnect = true; // as in a new process: a ban's test turns it off
        enter(ChatRegistry.roomList.get(0), "Zoe", "");
        // onReconnectNeeded: the socket closed, then another start command to the running service
        SocketService.SocketClient.closeSocket();
        assertTrue(TestHost.runUntil(() -> !SocketService.loggedIn));
        // A second start command on the same service. The asserts after it require exactly one
        // receiver for each action, not two.
        service.startCommand(0, 2);
        assertEquals(1, receivers(-74897906150855L));
        assertEquals(1, receivers(-75026755169735L));
        assertTrue(TestHost.runUntil(() -> SocketService.loggedIn));
        // The chat screen is registered as the service's listener before it is destroyed, as
        // happens when the service stops under that screen.
        SocketService.chatListener = new ActivityHolder(chatScreen());
        service.destroy();
        assertTrue(TestHost.runUntil(() -> !SocketService.loggedIn));
        // No new start of the service was recorded, so the destroyed service stays stopped.
        assertNull(Shadows.shadowOf(app).peekNextStartedService());
    }

    /**
     * The client as a server sees it, started as onReconnectNeeded starts it: a refused
     * connection is closed before the next try, and lines that come with the accept are handled.
     */
    @Test
    public void refusedConnectionIsClosedAndLinesWithTheAcceptAreHandled() throws Exception {
        List<String> heard = new CopyOnWriteArrayList<>();
        // onStop is recorded as the accept and onAction as a refusal carrying its action code.
        ChatCommandHandler.commandListener = new ChatCommandHandler.CommandListener() {
            @Override
            public void onStop() {
                heard.add("accepted");
            }

            @Override
            public void onAction(int action, String value) {
                heard.add("refused " + action);
            }
        };
        ChatCommandHandler.profilePictureListener = () -> heard.add("pictures changed");
        ChatRegistry.currentRoom = ChatRegistry.roomList.get(0);
        SocketService.socketListener = null; // this server side needs no login line
        // Port 0 takes any free port, with a backlog of 1. The listener is bound to the same host
        // the app connects to.
        try (ServerSocket listener = new ServerSocket(0, 1, InetAddress.getByName(Main.vvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvv()))) {
            // The service's Intent carries the listener's port under the decoded extra key.
            startService(new Intent(app, SocketService.class).putExtra(StringDecoder.decode(-74807711837639L), listener.getLocalPort()));
            try (Socket refused = listener.accept()) {
                // The first connection gets the refusal line. The loop then reads until the app
                // closes its end, and the 5-second timeout ends the wait with an exception if it
                // never does.
                refused.getOutputStream().write((StringDecoder.decode(-193546377702855L) + "\n").getBytes(StandardCharsets.UTF_8));
                refused.setSoTimeout(5000);
                while (refused.getInputStream().read() >= 0) {
                    // whatever the app sent before it closed the connection
                }
            }
            try (Socket accepted = listener.accept()) {
                // The acceptance line and one more line arrive in a single write, and both must be
                // handled: "accepted" and then "pictures changed".
                accepted.getOutputStream().write((StringDecoder.decode(-194040298941895L) + "\n" + StringDecoder.decode(-195706746252743L) + "\n")
                        .getBytes(StandardCharsets.UTF_8));
                waitFor(heard, 3);
            }
        }
        // The refusal arrives with action code 1, before the accept and its following line.
        assertEquals(List.of("refused 1", "accepted", "pictures changed"), heard);
    }
}
