/*
 * Retry policy that RoomPictureUploader sets on its upload request. Volley reads getCurrentTimeout
 * as milliseconds, so each attempt waits up to 30 seconds. retry does nothing but show a toast
 * through the uploader's context, so it needs owner.context to still be usable when it runs.
 */
package app.lobby;

import static strings.StringDecoder.decode;

import app.chat.ui.ArgChecker;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;

/**
 * Returns 30000 from both getCurrentTimeout and getCurrentRetryCount, and shows a decoded message on error through the owner's
 * context.
 */
public final class RoomPictureRetryPolicy implements RetryPolicy {

    public final RoomPictureUploader owner;

    public RoomPictureRetryPolicy(RoomPictureUploader owner) {
        this.owner = owner;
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
        ArgChecker.showToast(owner.context, decode(-227541043850695L));
    }
}
