/*
 * The RoomSettings constructor matches this id against themeId, and defaultThemes sets it equal to
 * the entry's list index; the colour strings are stored without parsing.
 */
package app.chat.settings;

/**
 * A room colour theme: the colour of borders and the status bar, of toolbars and row highlights,
 * and of backgrounds, each as text that Color.parseColor reads.
 */
public final class ColorTheme {
    public int id;
    public String primaryColor, toolbarColor, backgroundColor;

    public ColorTheme(int id, String primaryColor, String toolbarColor, String backgroundColor) {
        this.id = id;
        this.primaryColor = primaryColor;
        this.toolbarColor = toolbarColor;
        this.backgroundColor = backgroundColor;
    }
}
