package app.lobby;

public final class RoomListDeliverer implements b2.n_2.b_2<Object> {
    public final RoomListLoader owner;

    public RoomListDeliverer(RoomListLoader owner) {
        this.owner = owner;
    }

    /**
     * The callback must be non-null here. rooms always holds at least the default entry.
     */
    @Override
    public final void a() {
        // Delivers the loaded rooms to the callback
        owner.callback.onRoomsLoaded(owner.rooms);
    }
}
