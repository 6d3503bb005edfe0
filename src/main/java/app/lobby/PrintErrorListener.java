/*
 * Volley error listener that prints a fixed prefix and the error's toString, with no trailing
 * newline, to standard output.
 */
package app.lobby;

import strings.StringDecoder;
import com.android.volley.Response;
import com.android.volley.VolleyError;

public final class PrintErrorListener implements Response.ErrorListener {

    public PrintErrorListener() {
    }

    @Override
    public final void onErrorResponse(VolleyError error) {
        System.out.print(StringDecoder.decode(-221227441925575L) + error.toString());
    }
}
