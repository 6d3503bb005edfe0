/*
 * Logs a failed picture upload to standard output as a decoded prefix followed by the
 * VolleyError's text. It changes no state on the uploader.
 */
package app.lobby;

import static strings.StringDecoder.decode;
import com.android.volley.Response;
import com.android.volley.VolleyError;

public final class PictureUploadErrorListener implements Response.ErrorListener {
    @Override
    public final void onErrorResponse(VolleyError error) {
        // Uses print, not println, so no line break follows the message.
        System.out.print(decode(-226944043396551L) + error.toString());
    }
}
