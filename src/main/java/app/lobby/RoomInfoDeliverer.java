package app.lobby;

public final class RoomInfoDeliverer implements b2.n_2.b_2<Object> {
    public final RoomInfoLoader owner;

    public RoomInfoDeliverer(RoomInfoLoader owner) {
        this.owner = owner;
    }

    @Override
    public final void a() {
        // Delivers the loaded room info to the callback
        RoomInfoLoader.RoomInfoCallback cb = owner.callback;
        // A null callback is allowed. room stays null until parseRoomInfo succeeds.
        if (cb != null) cb.onRoomInfo(owner.room);
    }
}
