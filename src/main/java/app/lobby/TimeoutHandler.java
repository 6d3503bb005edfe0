/*
 * Retry policy for the image upload: each attempt gets a 30-second timeout, and each retry Volley
 * asks for shows a Timeout toast.
 */
package app.lobby;

import app.chat.ui.ArgChecker;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;

public final class TimeoutHandler implements RetryPolicy {
    public final ImageShareTask owner;

    public TimeoutHandler(ImageShareTask owner) {
        this.owner = owner;
    }

    @Override
    public final void retry(VolleyError error) {
        ArgChecker.showToast(owner.context, "Timeout");
    }

    @Override
    public final int getCurrentTimeout() {
        // Milliseconds, as Volley's RetryPolicy expects.
        return 30000;
    }

    @Override
    public final int getCurrentRetryCount() {
        return 30000;
    }
}
