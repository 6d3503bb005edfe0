package app.lobby;

public final class RequestDoneHandler implements b2.n_2.b_2<Object> {
    public final ConfigLoader owner;

    public RequestDoneHandler(ConfigLoader owner) {
        this.owner = owner;
    }

    /**
     * Reports owner.result as it stands now. Without a callback nothing happens.
     */
    @Override
    public final void a() {
        if (owner.callback != null) {
            owner.callback.onResult(owner.result);
        }
    }
}
