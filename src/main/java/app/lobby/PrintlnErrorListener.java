/*
 * Error listener that prints a prefix and the error on its own line.
 */
package app.lobby;

import static strings.StringDecoder.decode;
import com.android.volley.Response;
import com.android.volley.VolleyError;

public final class PrintlnErrorListener implements Response.ErrorListener {
    @Override
    public final void onErrorResponse(VolleyError error) {
        System.out.println(decode(-223022738255303L) + error);
    }
}
