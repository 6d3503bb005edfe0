/*
 * Wraps one final ChatActivity reference that the unban runnable reaches the screen through.
 */
package com.soldeza.chat;

/**
 * Holds the chat screen whose controls ChatActivityUnbanRunnable enables again when a mute
 * expires.
 */
public class ChatActivity$UnbanHolder {
    public final ChatActivity activity;

    public ChatActivity$UnbanHolder(ChatActivity activity) {
        this.activity = activity;
    }
}
