/*
 * Finished-request listener that passes PictureUploader's result to its callback.
 */
package app.lobby;

import com.android.volley.Request;
import com.android.volley.RequestQueue;

public final class UploadDoneHandler implements RequestQueue.RequestFinishedListener<Object> {
    public final PictureUploader uploader;

    public UploadDoneHandler(PictureUploader loader) {
        this.uploader = loader;
    }

    @Override
    public final void onRequestFinished(Request<Object> request) {
        // Result may be unset if the upload failed.
        if (uploader.callback != null) {
            uploader.callback.onResult(uploader.result);
        }
    }
}
