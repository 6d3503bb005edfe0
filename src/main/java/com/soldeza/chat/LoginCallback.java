/*
 * Carries only the accepting step, through which the callback reaches the controller to set
 * loggedIn; it keeps no state of its own.
 */
package com.soldeza.chat;

import app.lobby.RoomSettingsLoader;

/**
 * The room-settings request's callback in the join (ChatSyncController.AcceptStep). When the
 * request has finished, ReadyListener stores the settings and marks the controller at the end of
 * this chain (acceptStep.socketStep.addressStep.controller) as loggedIn.
 */
public final class LoginCallback implements RoomSettingsLoader.RoomSettingsCallback {
    public final ChatSyncController.AcceptStep acceptStep;

    public LoginCallback(ChatSyncController.AcceptStep step) {
        this.acceptStep = step;
    }
}
