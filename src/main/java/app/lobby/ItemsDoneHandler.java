package app.lobby;

import com.android.volley.Request;
import com.android.volley.RequestQueue;

public final class ItemsDoneHandler implements RequestQueue.RequestFinishedListener<Object> {
    public final ProfilePicturesLoader loader;

    public ItemsDoneHandler(ProfilePicturesLoader loader) {
        this.loader = loader;
    }

    /**
     * Passes the live pictures list. Without a callback the results stay unreported.
     */
    @Override
    public final void onRequestFinished(Request<Object> request) {
        if (loader.callback != null) {
            loader.callback.onPicturesLoaded(loader.pictures);
        }
    }
}
