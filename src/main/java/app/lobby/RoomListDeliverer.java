package app.lobby;

import com.android.volley.Request;
import com.android.volley.RequestQueue;

public final class RoomListDeliverer implements RequestQueue.RequestFinishedListener<Object> {
    public final RoomListLoader owner;

    public RoomListDeliverer(RoomListLoader owner) {
        this.owner = owner;
    }

    /**
     * The callback must be non-null here. rooms always holds at least the default entry.
     */
    @Override
    public final void onRequestFinished(Request<Object> request) {
        // Delivers the loaded rooms to the callback
        owner.callback.onAccountsLoaded(owner.rooms);
    }
}
