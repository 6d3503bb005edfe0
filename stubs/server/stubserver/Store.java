package stubserver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Part of the stand-in web API and chat server (see ChatServer): the data it keeps in memory.
 * ChatServer seeds it; the app's requests and chat commands read and change it. Callers hold the
 * store's lock.
 */
final class Store {
    /** 15 permission flags, in the order of the app's account screen (0 block device ... 14 reports). */
    static final String NO_PERMISSIONS = "000000000000000";
    static final String ALL_PERMISSIONS = "111111111111111";

    static final class City {
        int id, type, pending;
        String name, altName;
    }

    static final class Room {
        int id, featured, flag, size;
        City city;
        String name, altName, owner, subtitle, country, email, startDate, expiryDate;
        // the settings a manager edits (the room settings screen)
        String title = "", welcome = "", description = "", lockReason = "", imageUrl = "";
        int themeId, speak, camera, privateChat, lock;
        int[] talkTimes = {60, 120, 180, 240, 300};
        int[] accountLimits = {50, 20, 10, 5};
        boolean addMaster, changeSettings;
        final List<Account> accounts = new ArrayList<>();
        final List<Ban> bans = new ArrayList<>();
        final List<LogRecord> logs = new ArrayList<>();
        final List<Report> reports = new ArrayList<>();
        int nextAccountId = 1, nextBanId = 1;

        Account account(String name) {
            for (Account account : accounts) {
                if (account.name.equalsIgnoreCase(name)) {
                    return account;
                }
            }
            return null;
        }

        Ban ban(String id) {
            for (Ban ban : bans) {
                if (String.valueOf(ban.id).equals(id)) {
                    return ban;
                }
            }
            return null;
        }

        void report(String actor, int action, String target, String value) {
            Report report = new Report();
            report.actor = actor;
            report.action = action;
            report.target = target;
            report.value = value;
            reports.add(0, report);
        }
    }

    /** A room account: type 1-5 as the account screen offers them, 6 the owner. */
    static final class Account {
        int id, type;
        String name, password, lock, permissions;
    }

    /** kind 0 bans a name (and its device), 1 a device, 2 an address; seconds -1 is for ever. */
    static final class Ban {
        int id, kind;
        long seconds, time;
        String name, device, ip, country, by;

        boolean active(long now) {
            return seconds < 0 || time + seconds * 1000 > now;
        }

        boolean matches(User user) {
            return kind == 2 ? ip.equals(user.ip) : device.equals(user.device) || kind == 0 && name.equalsIgnoreCase(user.name);
        }
    }

    /** One visit to a room. */
    static final class LogRecord {
        String name, device, ip, country;
        int level;
        long entered, left;
    }

    /** One management action; action is the index the app names (0 unblock ... 14 advanced settings). */
    static final class Report {
        String actor, target, value;
        int action;
    }

    /** A user in a room, as the member list and the join line show it; extra is 1 for an account holder, else 0. */
    static final class User {
        String name, ip, device, email = "", greeting = "", status = "", country = "", motto = "", note = "", extra = "0";
        String permissions = NO_PERMISSIONS;
        int iconType, level, state, muteSeconds;
        boolean audioOn = true;
        boolean[] mutes = new boolean[4];
        long since = System.currentTimeMillis();
    }

    static final class Profile {
        String name, gender = "", birthday = "", from = "", living = "", relationship = "", work = "", imageUrl = "",
                about = "", status = "", background = "", country = "";
        int roomId, views;
        long registered = System.currentTimeMillis(), talkSeconds;
        final List<Picture> pictures = new ArrayList<>();
    }

    static final class Picture {
        int id;
        String url;
    }

    final List<City> cities = new ArrayList<>();
    /** The service's own staff account (type 9, the top rank), which logs in to every room. */
    final Account staff = new Account();
    final List<Room> rooms = new ArrayList<>();
    final Map<String, Profile> profiles = new HashMap<>();
    final Map<Integer, byte[]> files = new HashMap<>();
    int nextPictureId = 1;

    Room room(int id) {
        for (Room room : rooms) {
            if (room.id == id) {
                return room;
            }
        }
        return null;
    }

    Profile profile(String name) {
        Profile profile = profiles.get(name.toLowerCase());
        if (profile == null) {
            profile = new Profile();
            profile.name = name;
            profiles.put(name.toLowerCase(), profile);
        }
        return profile;
    }
}
