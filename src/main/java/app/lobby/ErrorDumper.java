/*
 * Volley error listener that writes a fixed banner followed by the error's text to standard
 * output, with no trailing newline.
 */
package app.lobby;

import util.StringBuilderHelper;
import com.android.volley.Response;
import com.android.volley.VolleyError;

public final class ErrorDumper implements Response.ErrorListener {
    // Prints the error
    @Override
    public final void onErrorResponse(VolleyError error) {
        System.out.print(StringBuilderHelper.builderOf("======================= ").append(error.toString()).toString());
    }
}
