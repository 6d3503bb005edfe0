/*
 * Runs when ProfileLoader's request ends, on success or error, and passes the loader's profile to
 * its callback. A failed request therefore delivers null, or the value from an earlier parse.
 */
package app.lobby;

import com.android.volley.Request;
import com.android.volley.RequestQueue;

public final class ProfileDeliverer implements RequestQueue.RequestFinishedListener<Object> {
    public final ProfileLoader owner;

    public ProfileDeliverer(ProfileLoader owner) {
        this.owner = owner;
    }

    @Override
    public final void onRequestFinished(Request<Object> request) {
        // Delivers the loaded profile to the callback
        ProfileLoader.ProfileCallback cb = owner.callback;
        // A null callback is allowed. profile stays null until parseProfile succeeds.
        if (cb != null) cb.onProfileLoaded(owner.profile);
    }
}
