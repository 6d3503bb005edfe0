/*
 * Volley error listener that prints a fixed prefix followed by the error to standard output,
 * without retrying or rethrowing.
 */
package app.lobby;

import strings.StringDecoder;
import com.android.volley.Response;
import com.android.volley.VolleyError;

public final class ErrorLogger implements Response.ErrorListener {

    public ErrorLogger() {
    }

    @Override
    public final void onErrorResponse(VolleyError error) {
        System.out.println(StringDecoder.decode(-227283345812935L) + error);
    }
}
