package app.lobby;

public final class ChatListDeliverer implements b2.n_2.b_2<Object> {
    public final TagListLoader owner;

    public ChatListDeliverer(TagListLoader owner) {
        this.owner = owner;
    }

    @Override
    public final void a() {
        // Delivers the loaded tags to the callback
        TagListLoader.TagCallback cb = owner.callback;
        // A null callback is skipped. tags holds whatever the parses appended.
        if (cb != null) cb.onTagsLoaded(owner.tags);
    }
}
