package app.lobby;

import com.android.volley.Request;
import com.android.volley.RequestQueue;

public final class ChatListDeliverer implements RequestQueue.RequestFinishedListener<Object> {
    public final TagListLoader owner;

    public ChatListDeliverer(TagListLoader owner) {
        this.owner = owner;
    }

    @Override
    public final void onRequestFinished(Request<Object> request) {
        // Delivers the loaded tags to the callback
        TagListLoader.TagCallback cb = owner.callback;
        // A null callback is skipped. tags holds whatever the parses appended.
        if (cb != null) cb.onTagsLoaded(owner.tags);
    }
}
