package app.lobby;

import strings.StringDecoder;
import com.android.volley.Response;
import com.android.volley.VolleyError;

public final class ErrorPrinter implements Response.ErrorListener {
    // Prints the request error and its stack trace
    @Override
    public final void onErrorResponse(VolleyError error) {
        // The message line goes first and the stack trace second. ErrorTracer uses the opposite
        // order.
        System.out.println(StringDecoder.decode(-223688458186183L) + error);
        error.printStackTrace();
    }
}
