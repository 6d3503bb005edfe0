/*
 * Four public string fields and no constructor, so every field starts null.
 */
package app.chat.settings;

/**
 * A saved login: the user name, its avatar icon, its id and its code. ChatRegistry.currentLogin
 * holds the one in use.
 */
public final class SavedLogin {
    public String name, iconName, id, code;
}
