/*
 * Volley success listener for the item list JSON. It reads an encoded string field, decodes it
 * with PayloadDecoder into a second JSON object, and passes the decoded object and then the raw
 * response to ItemListLoader.parseItems.
 */
package app.lobby;

import org.json.JSONObject;

import app.codec.PayloadDecoder;
import strings.StringDecoder;
import com.android.volley.Response;

public final class SecondaryResponseListener implements Response.Listener {
    public final ItemListLoader owner;

    public SecondaryResponseListener(ItemListLoader owner) {
        this.owner = owner;
    }

    @Override
    public final void onResponse(Object response) {
        JSONObject jsonObj = (JSONObject) response;
        try {
            String decodedPayload = PayloadDecoder.decode(jsonObj.getString(StringDecoder.decode(-225750042488263L)));
            JSONObject decodedJson = new JSONObject(decodedPayload);
            ItemListLoader.parseItems(decodedJson);
            ItemListLoader.parseItems(jsonObj);
        } catch (Exception ex) {
            // A missing field, a failed decode or invalid JSON lands here before the raw object is
            // parsed.
            ex.printStackTrace();
        }
    }
}
