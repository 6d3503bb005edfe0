/*
 * Holds app-wide chat state in static fields that every screen shares. This covers the current
 * room, login, user and profiles, room and app settings, colors, pending notices, and the lists of
 * rooms, cities and private chats. Private chats are found by matching settings.name and room
 * users by matching name in UsersFragment.users, so each lookup scans its list in order.
 */
package app.chat.ui;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;

import com.soldeza.chat.UsersFragment;

import java.util.ArrayList;
import java.util.Iterator;

import app.chat.settings.AppSettings;
import app.chat.settings.RoomSettings;
import app.chat.settings.CityItem;
import app.chat.settings.UserProfile;
import app.chat.settings.RoomItem;
import app.chat.settings.SavedLogin;
import app.chat.settings.ChatMessage;
import app.chat.settings.RoomUser;
import app.chat.settings.PrivateChat;
import strings.StringDecoder;

public final class ChatRegistry {

    public static RoomItem currentRoom;
    public static SavedLogin currentLogin;

    public static UserProfile myProfile;

    public static UserProfile viewedProfile;

    public static String primaryColor;

    public static String secondaryColor;

    public static String lastSender;

    public static String lastInfo;

    public static String lastNotice;
    public static String lastWarning;
    public static String lastError;
    public static String kickMessage, exitMessage, warningMessage;

    static {
        StringDecoder.decode(-228885368614343L);
    }

    public static ArrayList<RoomItem> roomList = new ArrayList<>();
    public static ArrayList<RoomItem> filteredRooms = new ArrayList<>();

    public static ArrayList<CityItem> homeItems = new ArrayList<>();
    public static ArrayList<CityItem> pendingItems = new ArrayList<>();
    /**
     * Open private chats; every private-chat lookup below scans this list from the start.
     */
    public static ArrayList<PrivateChat> privateChats = new ArrayList<>();

    public static String languageCode = StringDecoder.decode(-228855303843271L);
    /**
     * Null until assigned; ChatEventListener and BlockUserDialog read its fields, so it must be
     * set before they run.
     */
    public static RoomUser currentUser = null;
    public static boolean inRoom = false;
    public static int talkSecondsLeft = 0;

    /**
     * Adds one to selectedIndex on every private chat whose name matches, not just the first; an
     * unknown id changes nothing.
     */
    public static void incrementUnread(String serverId) {
        for (int i = 0; i < privateChats.size(); i++) {
            String name = privateChats.get(i).settings.name;
            if (name.equals(serverId)) {
                PrivateChat storage = privateChats.get(i);
                storage.selectedIndex = storage.selectedIndex + 1;
            }
        }
    }

    /**
     * Sets the decoded title on every matching private chat; an unknown id changes nothing.
     */
    public static void setGroupLabel(String serverId) {
        for (int i = 0; i < privateChats.size(); i++) {
            String name = privateChats.get(i).settings.name;
            if (name.equals(serverId)) {
                PrivateChat entry = privateChats.get(i);
                entry.getClass();
                entry.title = StringDecoder.decode(-142071194660295L);
            }
        }
    }

    public static boolean hasPrivateChat(String groupName) {
        Iterator<PrivateChat> it = privateChats.iterator();
        while (it.hasNext()) {
            if (it.next().settings.name.equals(groupName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the first matching chat's own message list, so adding to it changes that chat. With
     * no match it returns a new empty list, and anything added to that is lost.
     */
    public static ArrayList<ChatMessage> getPrivateMessages(String groupName) {
        Iterator<PrivateChat> it = privateChats.iterator();
        while (it.hasNext()) {
            PrivateChat entry = it.next();
            if (entry.settings.name.equals(groupName)) {
                return entry.accounts;
            }
        }
        return new ArrayList<>();
    }

    /**
     * Appends to the first matching chat only, then stops. A message whose flags equal 1 also goes
     * into hiddenAccounts, so it sits in both lists. With no match the message is dropped.
     */
    public static void addPrivateMessage(ChatMessage message, String serverId) {
        for (int i = 0; i < privateChats.size(); i++) {
            String name = privateChats.get(i).settings.name;
            if (name.equals(serverId)) {
                PrivateChat entry = privateChats.get(i);
                entry.accounts.add(message);
                if (message.flags == 1) {
                    entry.hiddenAccounts.add(message);
                }
                return;
            }
        }
    }

    /**
     * Scans the live users list, so changing that list during the scan throws
     * ConcurrentModificationException.
     */
    public static boolean hasUser(String username) {
        Iterator<RoomUser> it = UsersFragment.users.iterator();
        while (it.hasNext()) {
            if (it.next().name.equals(username)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Scans a copy of the users list, so the list may change during the scan; returns the first
     * user with that name, or null.
     */
    public static RoomUser findUserByName(String username) {
        Iterator<RoomUser> it = new ArrayList<>(UsersFragment.users).iterator();
        while (it.hasNext()) {
            RoomUser user = it.next();
            if (user.name.equals(username)) {
                return user;
            }
        }
        return null;
    }

    /**
     * Returns the first user whose micQueuePlace is 1, or null if there is none.
     */
    public static RoomUser findActiveUser() {
        Iterator<RoomUser> it = UsersFragment.users.iterator();
        while (it.hasNext()) {
            RoomUser user = it.next();
            if (user.micQueuePlace == 1) {
                return user;
            }
        }
        return null;
    }

    /**
     * role serves as the rank. An unknown user gets 0, the same as the lowest rank.
     */
    public static int getUserRank(String username) {
        Iterator<RoomUser> it = UsersFragment.users.iterator();
        while (it.hasNext()) {
            RoomUser user = it.next();
            if (user.name.equals(username)) {
                return user.role;
            }
        }
        return 0;
    }

    /**
     * The username must belong to a listed user and roomSettings must be set. Ranks 0 to 3 map to
     * the visitor, member, admin and super admin talk times, and any other rank uses the master's.
     */
    public static int getTalkTime(String username) {
        int rank = findUserByName(username).role;
        if (rank == 0) {
            return roomSettings.timeVisitor;
        }
        if (rank == 1) {
            return roomSettings.timeMember;
        }
        if (rank == 2) {
            return roomSettings.timeAdmin;
        }
        if (rank == 3) {
            return roomSettings.timeSuperAdmin;
        }
        return roomSettings.timeMaster;
    }

    /**
     * Must be set before getTalkTime or createPressedDrawable is called.
     */
    public static RoomSettings roomSettings;
    public static AppSettings appSettings;

    /**
     * Only the pressed state gets a drawable, filled with the room theme's toolbar color; other
     * states match no entry and draw nothing. An invalid color string makes Color.parseColor throw
     * IllegalArgumentException.
     */
    public static StateListDrawable createPressedDrawable() {
        StateListDrawable stateDrawable = new StateListDrawable();
        stateDrawable.addState(new int[]{android.R.attr.state_pressed}, new ColorDrawable(Color.parseColor(roomSettings.theme.toolbarColor)));
        return stateDrawable;
    }

    /**
     * Same as createPressedDrawable, but the color comes from the given string.
     */
    public static StateListDrawable createPressedDrawableFromColor(String sColor) {
        StateListDrawable stateDrawable = new StateListDrawable();
        stateDrawable.addState(new int[]{android.R.attr.state_pressed}, new ColorDrawable(Color.parseColor(sColor)));
        return stateDrawable;
    }
}
