/*
 * Runnable that hands one chat message to the activity's chat fragment through addMessage. The
 * fragment is read when the runnable is run, not when it is constructed, so it must exist by then.
 */
package com.soldeza.chat;

import app.chat.settings.ChatMessage;

public final class UpdateListRunnable implements Runnable {
    public final ChatActivity.ChatUpdater owner;
    public final ChatMessage item;

    public UpdateListRunnable(ChatActivity.ChatUpdater owner, ChatMessage item) {
        this.owner = owner;
        this.item = item;
    }

    @Override
    public void run() {
        owner.activity.chatFragment.addMessage(item);
    }
}
