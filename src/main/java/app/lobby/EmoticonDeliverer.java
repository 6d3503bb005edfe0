package app.lobby;

import com.android.volley.Request;
import com.android.volley.RequestQueue;

public final class EmoticonDeliverer implements RequestQueue.RequestFinishedListener<Object> {
    public final EmoticonLoader owner;

    public EmoticonDeliverer(EmoticonLoader owner) {
        this.owner = owner;
    }

    @Override
    public final void onRequestFinished(Request<Object> request) {
        // Delivers the loaded emoticons to the callback
        EmoticonLoader.EmoticonCallback cb = owner.callback;
        // A null callback is skipped. emoticons may be empty if the response failed to parse.
        if (cb != null) cb.onResult(owner.emoticons);
    }
}
