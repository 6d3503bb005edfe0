/*
 * Mutable record with eight public strings and two public ints. Only the constructor fills it; it
 * stores value before time and label and checks nothing, so null strings and any duration are kept
 * as given.
 */
package app.chat.settings;

/**
 * One entry of a room's ban list: the banned name and id, the ban length in seconds (-1 for
 * permanent), the ban type, where and by whom it was set, and the label and value the unban and
 * ban commands send back.
 */
public final class BanEntry {
    public String name, id, type, country, serial, moderator, time, label;
    public int duration, value;

    public BanEntry(String name, String id, int duration, String type, String country, String serial, String moderator, int value, String time, String label) {
        this.name = name;
        this.id = id;
        this.duration = duration;
        this.type = type;
        this.country = country;
        this.serial = serial;
        this.moderator = moderator;
        this.value = value;
        this.time = time;
        this.label = label;
    }
}
