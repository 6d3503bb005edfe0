/*
 * Volley error listener that prints a decoded prefix joined with the error's string form as a
 * single line on standard output.
 */
package app.lobby;

import strings.StringDecoder;
import com.android.volley.Response;
import com.android.volley.VolleyError;

public final class ErrorLogPrinter implements Response.ErrorListener {
    // Prints a prefixed error to stdout
    @Override
    public final void onErrorResponse(VolleyError error) {
        System.out.println(StringDecoder.decode(-223774357532103L) + error);
    }
}
