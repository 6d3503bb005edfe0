/*
 * Abstract base for mic events. Each subclass implements the commands against the stored chat
 * screen. onUpdateTimeOpen is the one shared method, and it works on the static
 * ChatActivity.talkThread rather than on the screen, so it acts on whichever countdown is
 * currently set.
 */
package com.soldeza.chat;

import app.chat.settings.RoomUser;
import app.chat.ui.CountdownThread;

/**
 * ChatCommandHandler.micControlListener: the chat screen's part of the mic queue, the talk
 * countdown and the moderators' mic commands.
 */
public abstract class ChatActivityMicListener {
    public final ChatActivity activity;

    public ChatActivityMicListener(ChatActivity activity) {
        this.activity = activity;
    }

    public abstract void onGiveMic(String receiver, String sender);

    public abstract void onMicPulled(String micOwner);

    public abstract void onPullMicFromEveryone(String sender);

    public abstract void onPullOutMicFromEveryone();

    public abstract void onTimeUpdated(String time);

    public abstract void onUserSelected(RoomUser user);

    public abstract void onUserStatusUpdated(int status, String user);

    /**
     * The speaker's time was opened: the countdown runs on without a limit.
     */
    public void onUpdateTimeOpen() {
        // Read into a local once, so the null check and the call below use the same object even if
        // the static field changes in between.
        CountdownThread thread = ChatActivity.talkThread;
        // With no countdown running, nothing happens.
        if (thread != null) {
            thread.setUnlimited();
        }
    }

    /**
     * The chat screen's countdown reset; no command calls it.
     */
    public abstract void onTalkReset();
}
