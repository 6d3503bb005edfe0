/*
 * Per-conversation state built around one RoomUser: a title from a decoded constant, a visible and
 * a hidden list of ChatMessage, and the selected index into accounts.
 */
package app.chat.settings;

import java.util.ArrayList;

import strings.StringDecoder;

public final class PrivateChat
{
    /**
     * Starts true, unlike RoomUser.enabled, which starts false.
     */
    public boolean enabled = true;
    public int selectedIndex;
    public RoomUser settings;
    public String title;
    public ArrayList<ChatMessage> accounts, hiddenAccounts;

    /**
     * Both lists start empty and selectedIndex starts at 0, so index 0 is valid only once accounts
     * has an entry.
     */
    public PrivateChat (RoomUser settings)
    {
        this.settings = settings;
        title = StringDecoder.decode(-142105554398663L);
        accounts = new ArrayList<ChatMessage>();
        hiddenAccounts = new ArrayList<ChatMessage>();
        selectedIndex = 0;
    }

}
