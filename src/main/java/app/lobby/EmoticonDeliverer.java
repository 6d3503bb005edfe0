package app.lobby;

public final class EmoticonDeliverer implements b2.n_2.b_2<Object> {
    public final EmoticonLoader owner;

    public EmoticonDeliverer(EmoticonLoader owner) {
        this.owner = owner;
    }

    @Override
    public final void a() {
        // Delivers the loaded emoticons to the callback
        EmoticonLoader.EmoticonCallback cb = owner.callback;
        // A null callback is skipped. emoticons may be empty if the response failed to parse.
        if (cb != null) cb.onEmoticonsLoaded(owner.emoticons);
    }
}
