package app.chat.settings;

/**
 * The app's own settings, one row in RoomDatabaseHelper: eight switches, the language code, the
 * message text colour and size, and bold and italic. The switches are, in order: room sounds off,
 * join and leave notifications while in the background, private message sound off, private
 * messages only from open conversations, mention alerts off, no sounds while talking, stop talking
 * when a call rings, and tell the room about calls.
 */
public final class AppSettings {
    public boolean option1, option2, option3, option4, option5, option6, option7, option8, bold, italic;
    public String language, textColor;
    public int textSize;

    public AppSettings(boolean option1, boolean option2, boolean option3, boolean option4, boolean option5, boolean option6, boolean option7, boolean option8,
                       String language, String textColor, int textSize, boolean bold, boolean italic) {
        this.option1 = option1;
        this.option2 = option2;
        this.option3 = option3;
        this.option4 = option4;
        this.option5 = option5;
        this.option6 = option6;
        this.option7 = option7;
        this.option8 = option8;
        this.language = language;
        this.textColor = textColor;
        this.textSize = textSize;
        this.bold = bold;
        this.italic = italic;
    }
}
