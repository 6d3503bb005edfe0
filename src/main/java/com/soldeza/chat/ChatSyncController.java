/*
 * Subclasses supply the screen, and context, activity and room must be set before join, which
 * records the room and login in ChatRegistry and resets both flags. Each step object holds the one
 * before it, so every later step reaches the controller through that chain. The socket and command
 * listeners are static fields on SocketService and ChatCommandHandler, so only the latest join's
 * steps receive events. The settings and member requests finish in either order; loggedIn is the
 * meeting point that SyncTask waits on before it reads ChatCache.users.
 */
package com.soldeza.chat;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;

import androidx.fragment.app.DialogFragment;

import com.soldeza.chat.socket.SocketService;

import java.util.ArrayList;

import app.chat.commands.ChatCommandHandler;
import app.chat.settings.RoomItem;
import app.chat.settings.SavedLogin;
import app.chat.settings.RoomUser;
import app.chat.ui.ArgChecker;
import app.chat.ui.ChatRegistry;
import app.lobby.PublicAddressLoader;
import app.lobby.MemberListLoader;
import app.lobby.RoomSettingsLoader;
import strings.StringDecoder;

/**
 * Joins a room, step by step: the device's public address is asked for (PublicAddressLoader), then the
 * chat socket is started for the room (SocketService, the room id is its port) and the login line
 * is sent on each connection (sendLoginInfo). Once the server accepts the login, the room's
 * settings (RoomSettingsLoader) and members (MemberListLoader) are loaded; when both are in, SyncTask
 * opens ChatActivity. A refusal goes to onRefused. LoginDialog is the screen of this.
 */
public abstract class ChatSyncController extends DialogFragment {
    public Context context;
    public Activity activity;
    public RoomItem room;
    /**
     * Set once the join has started; cleared again by a refusal.
     */
    public boolean loginStarted;
    /**
     * Set once the room's settings request has finished (ReadyListener).
     */
    public volatile boolean loggedIn;

    /**
     * Shows why the server refused the login: actions 1 to 11, only action 2 carries a value.
     * Runs on the main thread.
     */
    public abstract void onRefused(int action, String value);

    /**
     * Sends the login line for this room's connection: the user name, the device id, the account
     * password (empty for a guest), the icon's number and the device type. SocketClient.sendLine
     * is used because send drops every line until the login is accepted. The room is the
     * connection itself (its port), so roomId is not part of the line.
     */
    public static void sendLoginInfo(Context context, SavedLogin login, int roomId) {
        // The decoded constant is the same prefix that LoginDialog.selectedIcon starts with, so
        // cutting its length off the front leaves only what follows it: a prefix of n characters
        // followed by 12 gives 12.
        String icon = login.iconName.substring(StringDecoder.decode(-214905250065863L).length());
        // The line is a fixed opening, then each value between its own decoded key and closer,
        // ending with Build.MODEL as the device type.
        String line = StringDecoder.decode(-210713361984967L)
                + StringDecoder.decode(-210764901592519L) + login.name + StringDecoder.decode(-70675953298887L)
                + StringDecoder.decode(-70834867088839L) + login.id + StringDecoder.decode(-70796212383175L)
                + StringDecoder.decode(-70405370359239L) + login.code + StringDecoder.decode(-70504154607047L)
                + StringDecoder.decode(-70525629443527L) + icon + StringDecoder.decode(-70624413691335L)
                + StringDecoder.decode(-72565738909127L) + Build.MODEL + StringDecoder.decode(-72527084203463L);
        SocketService.SocketClient.sendLine(line);
    }

    /**
     * The id the server knows this device by.
     */
    public static String deviceId(Context context) {
        // Settings.Secure.getString can give null; String.valueOf then yields the text null, so
        // the result itself is never null.
        return String.valueOf(Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
    }

    /**
     * Starts the join for room with the given login, which become the session's room and login.
     */
    public final void join(RoomItem room, SavedLogin login) {
        this.room = room;
        // The registry fields are static, so a new join replaces the room and login that every
        // other screen reads, even before the server has answered.
        ChatRegistry.currentRoom = room;
        ChatRegistry.currentLogin = login;
        // While this is set, LoginSection ignores further taps; only a refusal clears it.
        loginStarted = true;
        // Cleared so that SyncTask waits for this join's settings and not for a finished earlier
        // one.
        loggedIn = false;
        // Nothing else happens here; the chain goes on in AddressStep.onResult.
        new PublicAddressLoader(context, new AddressStep(this));
    }

    /**
     * First step: the public address is in (or the default, when the request failed).
     */
    public static final class AddressStep implements PublicAddressLoader.ResultCallback {
        public final ChatSyncController controller;

        public AddressStep(ChatSyncController controller) {
            this.controller = controller;
        }

        @Override
        public void onResult(String address) {
            // The address is only logged; the socket step starts whatever the lookup returned, so
            // a failed lookup does not stop the join.
            ArgChecker.logMessage(address);
            new SocketStep(this).start();
        }
    }

    /**
     * Second step: the chat socket. Each new connection sends the login line; a rejected login
     * stops the retries (the flag extra).
     */
    public static final class SocketStep implements SocketService.SocketListener {
        public final AddressStep addressStep;

        public SocketStep(AddressStep step) {
            this.addressStep = step;
        }

        public void start() {
            ChatSyncController controller = addressStep.controller;
            // Both static listeners are set before the service starts, so the first connection and
            // the first verdict find this join's steps; they replace any listeners left from an
            // earlier join.
            SocketService.socketListener = this;
            ChatCommandHandler.commandListener = new AcceptStep(this);
            Intent intent = new Intent(controller.context, SocketService.class);
            intent.putExtra(StringDecoder.decode(-74807711837639L), controller.room.id);
            intent.putExtra(StringDecoder.decode(-74786237001159L), true);
            controller.context.startService(intent);
        }

        @Override
        public void onReconnected() {
            // Runs on every connection, later reconnects included, so the server sees the login
            // again each time; the login comes from ChatRegistry, which join set.
            sendLoginInfo(addressStep.controller.context, ChatRegistry.currentLogin, addressStep.controller.room.id);
        }

        @Override
        public void onDisconnected() {
        }
    }

    /**
     * Third step: the server's verdict (ChatCommandHandler.handleSimpleCommand, on the socket
     * thread). Accepted: the room's settings and members are loaded. Refused: the service is
     * stopped and the reason shown.
     */
    public static final class AcceptStep implements ChatCommandHandler.CommandListener {
        public final SocketStep socketStep;

        public AcceptStep(SocketStep step) {
            this.socketStep = step;
        }

        @Override
        public void onStop() {
            ChatSyncController controller = socketStep.addressStep.controller;
            // Accepted: both requests start together and may finish in either order; LoginCallback
            // ends by setting loggedIn, and ListLoadedCallback runs SyncTask, which waits for that
            // flag.
            new RoomSettingsLoader(controller.context, controller.room.id, new LoginCallback(this));
            new MemberListLoader(controller.context, new ListLoadedCallback(controller))
                    .fetchMembers(controller.room.id, ChatRegistry.currentLogin.name);
        }

        @Override
        public void onAction(final int action, final String value) {
            final ChatSyncController controller = socketStep.addressStep.controller;
            // onAction arrives on the socket thread, but onRefused changes views, so the work is
            // posted to the main looper.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    // Cleared first, so the login button works again once the reason is shown.
                    controller.loginStarted = false;
                    // Stopping the service ends the reconnects, so the refused login line is not
                    // sent again.
                    controller.context.stopService(new Intent(controller.context, SocketService.class));
                    controller.onRefused(action, value);
                }
            });
        }
    }

    /**
     * Last step, on its own thread once the members are in (ListLoadedCallback): waits for the
     * room's settings, makes this user's entry the current user and opens the chat screen.
     */
    public final class SyncTask implements Runnable {
        @Override
        public void run() {
            // Polls every 100 ms; loggedIn is volatile, so the write made on the settings
            // callback's thread is seen here.
            while (!loggedIn) {
                SystemClock.sleep(100);
            }
            // The copy is a new list, so ChatCache.users being replaced or changed later does not
            // alter the list handed to the chat screen.
            ArrayList<RoomUser> users = new ArrayList<>(ChatCache.users);
            // The name match ignores case and the loop does not stop at a match, so the last match
            // wins; with no match, currentUser keeps its earlier value.
            for (RoomUser user : users) {
                if (user.name.equalsIgnoreCase(ChatRegistry.currentLogin.name)) {
                    ChatRegistry.currentUser = user;
                }
            }
            // Later sorting in UsersFragment works on this copy, not on ChatCache.users.
            UsersFragment.users = users;
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    // SyncTask is an inner class, so activity is the controller's; the screen is
                    // started from the main thread, hence the post.
                    activity.startActivity(new Intent(activity, ChatActivity.class));
                }
            });
        }
    }
}
