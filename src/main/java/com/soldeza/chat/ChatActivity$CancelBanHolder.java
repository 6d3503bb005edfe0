/*
 * Wraps one ChatActivity reference, fixed at construction, that the cancel-ban runnable reaches
 * the screen through.
 */
package com.soldeza.chat;

/**
 * Holds the chat screen whose controls ChatActivityCancelBanRunnable enables again when a
 * moderator lifts a mute.
 */
public class ChatActivity$CancelBanHolder {
    public final ChatActivity activity;

    public ChatActivity$CancelBanHolder(ChatActivity activity) {
        this.activity = activity;
    }
}
