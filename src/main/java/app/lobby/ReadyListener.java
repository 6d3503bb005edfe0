/*
 * Runs when the room settings request finishes, whether it succeeded or failed. With a callback
 * set, it publishes the owner's settings to the shared ChatRegistry, flags the controller as
 * logged in and logs a fixed message. The callback must be a LoginCallback.
 */
package app.lobby;

import com.soldeza.chat.LoginCallback;

import app.chat.ui.ChatRegistry;
import app.chat.ui.ArgChecker;
import strings.StringDecoder;
import com.android.volley.Request;
import com.android.volley.RequestQueue;

public final class ReadyListener implements RequestQueue.RequestFinishedListener<Object> {
    public final RoomSettingsLoader owner;

    public ReadyListener(RoomSettingsLoader owner) {
        this.owner = owner;
    }

    @Override
	public final void onRequestFinished(Request<Object> request) {
        if (this.owner.callback != null) {
            LoginCallback loginCallback = (LoginCallback) this.owner.callback;
            // roomSettings is still null here if parseRoomSettings never ran or threw before assigning it.
            ChatRegistry.roomSettings = this.owner.roomSettings;
            // Reaches the controller through the callback's chain of step objects. Any null link
            // throws here.
            loginCallback.acceptStep.socketStep.addressStep.controller.loggedIn = true;
            ArgChecker.logMessage(StringDecoder.decode(-271633178111431L));
        }
    }
}
