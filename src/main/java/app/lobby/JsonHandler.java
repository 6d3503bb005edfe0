/*
 * Volley listener that casts each response to JSONObject and hands it to
 * RoomSettingsLoader.parseRoomSettings, printing any exception from parsing instead of passing it
 * back to Volley.
 */
package app.lobby;

import org.json.JSONObject;
import com.android.volley.Response;

public final class JsonHandler implements Response.Listener {
    public final RoomSettingsLoader owner;

    public JsonHandler(RoomSettingsLoader owner) {
        this.owner = owner;
    }

    @Override
    public final void onResponse(Object obj) {
        JSONObject json = (JSONObject) obj;
        try {
            owner.parseRoomSettings(json);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
