/*
 * Keeps a final reference to the chat screen and adds no behaviour.
 */
package com.soldeza.chat;

/**
 * ChatCommandHandler.micListener: the chat screen that ApplyMuteRunnable mutes.
 */
public final class MuteActivityHost {
    public final ChatActivity activity;

    public MuteActivityHost(ChatActivity activity) {
        this.activity = activity;
    }
}
