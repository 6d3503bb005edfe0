/*
 * Error listener that prints a prefix with the error and then its full stack trace.
 */
package app.lobby;

import static strings.StringDecoder.decode;
import com.android.volley.Response;
import com.android.volley.VolleyError;

public final class VerboseErrorListener implements Response.ErrorListener {

    @Override
    public final void onErrorResponse(VolleyError error) {
        System.out.println(decode(-223529544396231L) + error);
        // The trace goes to standard error, separate from the println above.
        error.printStackTrace();
    }
}
