package com.soldeza.chat;

import app.chat.settings.ServerEntry;

/**
 * When run, adds item to chatFragment's messages; chatFragment must already exist.
 */
public final class UpdateListRunnable implements Runnable {
    public final ChatActivity.ChatUpdater owner;
    public final ServerEntry item;

    public UpdateListRunnable(ChatActivity.ChatUpdater owner, ServerEntry item) {
        this.owner = owner;
        this.item = item;
    }

    @Override
    public void run() {
        owner.activity.chatFragment.addMessage(item);
    }
}
