package app.lobby;

import com.android.volley.Request;
import com.android.volley.RequestQueue;

public final class RoomInfoDeliverer implements RequestQueue.RequestFinishedListener<Object> {
    public final RoomInfoLoader owner;

    public RoomInfoDeliverer(RoomInfoLoader owner) {
        this.owner = owner;
    }

    @Override
    public final void onRequestFinished(Request<Object> request) {
        // Delivers the loaded room info to the callback
        RoomInfoLoader.RoomInfoCallback cb = owner.callback;
        // A null callback is allowed. room stays null until parseRoomInfo succeeds.
        if (cb != null) cb.onRoomInfo(owner.room);
    }
}
