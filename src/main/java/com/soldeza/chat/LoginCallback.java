package com.soldeza.chat;

import app.lobby.RoomSettingsLoader;

/**
 * The room-settings request's callback in the join (ChatSyncController.AcceptStep). When the
 * request has finished, ReadyListener stores the settings and marks the controller at the end of
 * this chain (outer3.outer2.outer1.outer0) as loggedIn.
 */
public final class LoginCallback implements RoomSettingsLoader.RoomSettingsCallback {
    public final ChatSyncController.AcceptStep outer3;

    public LoginCallback(ChatSyncController.AcceptStep step) {
        this.outer3 = step;
    }
}
