package com.soldeza.chat;

import app.chat.ui2.PrivateMessageAdapter;

/**
 * Listener of the private conversations list: a row opens that conversation on the chat screen.
 */
public final class ChatActivityPrivateListener implements PrivateMessageAdapter.PrivateChatListener {
    /**
     * Stored so that a row click can open its conversation on this chat screen.
     */
    public final ChatActivity activity;

    public ChatActivityPrivateListener(ChatActivity activity) {
        this.activity = activity;
    }
}
