package app.lobby;

import strings.StringDecoder;
import com.android.volley.Response;
import com.android.volley.VolleyError;

public final class ErrorTracer implements Response.ErrorListener {
    // Prints the stack trace, then a fixed message
    @Override
    public final void onErrorResponse(VolleyError error) {
        // The stack trace goes first and the fixed message follows it.
        error.printStackTrace();
        System.out.println(StringDecoder.decode(-220879549574599L));
    }
}
