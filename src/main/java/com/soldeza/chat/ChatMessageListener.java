/*
 * Holds only the chat screen it was built for and defines no behaviour of its own.
 */
package com.soldeza.chat;

/**
 * The chat screen's ChatCommandHandler.chatMessageListener; no command reaches it.
 */
public final class ChatMessageListener {
    public final ChatActivity activity;

    public ChatMessageListener(ChatActivity activity) {
        this.activity = activity;
    }
}
