/*
 * Runs when a ban-list request ends, whether it succeeded or failed, and passes the owner's live
 * bans list, not a copy, to its callback.
 */
package app.lobby;

import com.android.volley.Request;
import com.android.volley.RequestQueue;

public final class BanListDeliverer implements RequestQueue.RequestFinishedListener<Object> {
    public final BanListLoader owner;

    public BanListDeliverer(BanListLoader owner) {
        this.owner = owner;
    }

    @Override
    public final void onRequestFinished(Request<Object> request) {
        // Delivers the loaded bans to the callback
        BanListLoader.BansCallback cb = owner.callback;
        // A null callback is skipped. bans holds whatever the parses appended.
        if (cb != null) cb.onBansLoaded(owner.bans);
    }
}
