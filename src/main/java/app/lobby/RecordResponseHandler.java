/*
 * Response listener that casts the result to a JSONObject and passes it to ProfileLoader's profile
 * parser.
 */
package app.lobby;

import org.json.JSONObject;
import com.android.volley.Response;

public final class RecordResponseHandler implements Response.Listener {

    public final ProfileLoader parser;

    public RecordResponseHandler(ProfileLoader parser) {
        this.parser = parser;
    }

    @Override
    public final void onResponse(Object result) {
        JSONObject response = (JSONObject) result;
        try {
            // Exceptions are printed and swallowed, so a bad profile never reaches Volley's error
            // path.
            parser.parseProfile(response);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
