/*
 * An abstract base for the chat screen's user-event and volume callbacks: it keeps the screen,
 * leaves onStatusChanged to each subclass and does nothing in onMessageFromUser unless a subclass
 * overrides it.
 */
package com.soldeza.chat;

/**
 * ChatCommandHandler.userEventListener: the chat screen that adds and removes joining and leaving
 * users and shows the users' status and audio state changes. The same object is the
 * ChatCommandHandler.volumeListener.
 */
public abstract class ChatActivityUserEventListener implements ChatActivity.VolumeListener {
    public final ChatActivity activity;

    public ChatActivityUserEventListener(ChatActivity activity) {
        this.activity = activity;
    }

    public abstract void onStatusChanged(int status, String user);

    /**
     * The chat screen has no action for this command.
     */
    public void onMessageFromUser(String from, String user) {
    }
}
