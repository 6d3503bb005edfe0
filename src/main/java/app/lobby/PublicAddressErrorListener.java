/*
 * Error listener for PublicAddressLoader's request: it only prints, so the loader's result keeps
 * its default, and that default is what the end handler reports.
 */
package app.lobby;

import strings.StringDecoder;
import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * Prints the error with a fixed prefix and no trailing newline.
 */
public final class PublicAddressErrorListener implements Response.ErrorListener {

    public PublicAddressErrorListener() {
    }

    @Override
    public final void onErrorResponse(VolleyError error) {
        System.out.print(StringDecoder.decode(-222361313291719L) + error.toString());
    }
}
