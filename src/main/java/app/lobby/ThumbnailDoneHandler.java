/*
 * Finished-request listener that passes the uploader's stored file name to its callback.
 */
package app.lobby;

import com.android.volley.Request;
import com.android.volley.RequestQueue;

public final class ThumbnailDoneHandler implements RequestQueue.RequestFinishedListener<Object> {
    public final RoomPictureUploader owner;

    public ThumbnailDoneHandler(RoomPictureUploader loader) {
        this.owner = loader;
    }

    @Override
    public final void onRequestFinished(Request<Object> request) {
        // Runs on success and failure alike, so the file name may be unset.
        if (owner.callback != null) {
            owner.callback.onUploaded(owner.fileName);
        }
    }
}
