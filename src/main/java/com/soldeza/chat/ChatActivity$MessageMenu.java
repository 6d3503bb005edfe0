/*
 * Abstract base that only stores the chat screen; the message click methods themselves are left to
 * subclasses.
 */
package com.soldeza.chat;

import app.chat.ui2.MessageAdapter;

/**
 * Click listener of the private chat's messages; its copy and clear-history buttons reach the
 * chat screen through it.
 */
public abstract class ChatActivity$MessageMenu implements MessageAdapter.OnMessageClickListener {
    public final ChatActivity activity;

    public ChatActivity$MessageMenu(ChatActivity activity) {
        this.activity = activity;
    }
}
