package app.lobby;

import com.soldeza.chat.LoginCallback;

import app.chat.ui.ChatRegistry;
import app.chat.ui.ArgChecker;
import strings.StringDecoder;
import com.android.volley.Request;
import com.android.volley.RequestQueue;

/**
 * Does nothing without a callback. The callback must be a LoginCallback or the cast throws.
 */
public final class ReadyListener implements RequestQueue.RequestFinishedListener<Object> {
    public final UserInfoLoader owner;

    public ReadyListener(UserInfoLoader owner) {
        this.owner = owner;
    }

    @Override
	public final void onRequestFinished(Request<Object> request) {
        if (this.owner.callback != null) {
            LoginCallback loginCallback = (LoginCallback) this.owner.callback;
            // userInfo is still null here if parseUserInfo never ran or threw before assigning it.
            ChatRegistry.roomSettings = this.owner.userInfo;
            loginCallback.outer3.outer2.outer1.outer0.loggedIn = true;
            ArgChecker.logMessage(StringDecoder.decode(-271633178111431L));
        }
    }
}
