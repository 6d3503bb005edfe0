/*
 * Volley listener for the image upload reply: it parses the server's JSON and stores its path
 * field on the ImageShareTask, which ImageShareFinisher then sends or treats as failed.
 */
package app.lobby;

import org.json.JSONObject;

import app.chat.ui.ArgChecker;
import com.android.volley.Response;

public final class PathResponseListener implements Response.Listener {
    public final ImageShareTask owner;

    public PathResponseListener(ImageShareTask owner) {
        this.owner = owner;
    }

    @Override
    public final void onResponse(Object response) {
        // Logs the response and stores its 'path' field
        String s = (String) response;
        try {
            ArgChecker.logMessage(s);
            // Double quotes become single quotes before parsing, which org.json still accepts as
            // string delimiters.
            String normalized = s.replaceAll("\"", "'");
            JSONObject json = new JSONObject(normalized);
            owner.path = json.getString("path");
            // json.getInt("status") read but unused
            json.getInt("status");
        } catch (Exception e) {
            // On any failure the path keeps its earlier value, empty by default.
            e.printStackTrace();
            ArgChecker.showToast(owner.context, e.toString());
        }
    }
}
