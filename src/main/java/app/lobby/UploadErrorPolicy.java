package app.lobby;

import static strings.StringDecoder.decode;

import app.chat.ui.ArgChecker;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;

/**
 * Returns 30000 from both getCurrentTimeout and getCurrentRetryCount. On error it shows a decoded message through the uploader's
 * context.
 */
public final class UploadErrorPolicy implements RetryPolicy {

    public final PictureUploader uploader;

    public UploadErrorPolicy(PictureUploader uploader) {
        this.uploader = uploader;
    }

    @Override
    public final int getCurrentTimeout() {
        return 30000;
    }

    @Override
    public final int getCurrentRetryCount() {
        return 30000;
    }

    @Override
    public final void retry(VolleyError error) {
        ArgChecker.showToast(uploader.context, decode(-226536021503431L));
    }
}
