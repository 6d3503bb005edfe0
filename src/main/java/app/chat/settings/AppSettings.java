/*
 * A plain holder filled in one constructor call. It checks nothing, so any language code, colour
 * string or text size passed in is kept as given.
 */
package app.chat.settings;

/**
 * The app's own settings, one row in RoomDatabaseHelper: eight switches, the language code, the
 * message text colour and size, and bold and italic. The switches are, in order: room sounds off,
 * join and leave notifications while in the background, private message sound off, private
 * messages only from open conversations, mention alerts off, no sounds while talking, stop talking
 * when a call rings, and tell the room about calls.
 */
public final class AppSettings {
    /**
     * bold and italic are declared with the switches but are filled from the constructor's last
     * two arguments.
     */
    public boolean roomSoundsOff, backgroundNotifications, privateSoundOff, privateFromOpenOnly, mentionAlertsOff, silentWhileTalking, stopTalkingOnCall, announceCalls, bold, italic;
    public String language, textColor;
    public int textSize;

    /**
     * The constructor takes the eight switches, then language, colour and size, with bold and
     * italic last. This differs from the field list, so callers that pass arguments by position
     * must follow this order.
     */
    public AppSettings(boolean roomSoundsOff, boolean backgroundNotifications, boolean privateSoundOff, boolean privateFromOpenOnly, boolean mentionAlertsOff, boolean silentWhileTalking, boolean stopTalkingOnCall, boolean announceCalls,
                       String language, String textColor, int textSize, boolean bold, boolean italic) {
        this.roomSoundsOff = roomSoundsOff;
        this.backgroundNotifications = backgroundNotifications;
        this.privateSoundOff = privateSoundOff;
        this.privateFromOpenOnly = privateFromOpenOnly;
        this.mentionAlertsOff = mentionAlertsOff;
        this.silentWhileTalking = silentWhileTalking;
        this.stopTalkingOnCall = stopTalkingOnCall;
        this.announceCalls = announceCalls;
        this.language = language;
        this.textColor = textColor;
        this.textSize = textSize;
        this.bold = bold;
        this.italic = italic;
    }
}
