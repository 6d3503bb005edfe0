/*
 * Finished-request listener that sends PublicAddressLoader's result to its callback, if one is
 * set.
 */
package app.lobby;

import com.android.volley.Request;
import com.android.volley.RequestQueue;

public final class RequestDoneHandler implements RequestQueue.RequestFinishedListener<Object> {
    public final PublicAddressLoader owner;

    public RequestDoneHandler(PublicAddressLoader owner) {
        this.owner = owner;
    }

    @Override
    public final void onRequestFinished(Request<Object> request) {
        // Result may still be unset if the request failed.
        if (owner.callback != null) {
            owner.callback.onResult(owner.result);
        }
    }
}
