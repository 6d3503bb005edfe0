/*
 * Handles a ban-list response. It decrypts one string field of the reply with ResponseCipher,
 * parses the result as JSON, and feeds the decrypted object and then the raw reply to
 * BanListLoader.parseBans.
 */
package app.lobby;

import org.json.JSONObject;

import app.crypto.ResponseCipher;
import strings.StringDecoder;
import com.android.volley.Response;

public final class BanListListener implements Response.Listener {
    public final BanListLoader owner;

    public BanListListener(BanListLoader owner) {
        this.owner = owner;
    }

    @Override
    public final void onResponse(Object response) {
        // Parses the decrypted payload, then the response itself
        JSONObject jsonResponse = (JSONObject) response;
        try {
            // The decrypted payload is parsed before the outer response. A failed decrypt skips
            // the outer parse as well.
            String decryptedJson = ResponseCipher.decrypt(jsonResponse.getString(StringDecoder.decode(-221394945650119L)));
            JSONObject decrypted = new JSONObject(decryptedJson);
            owner.parseBans(decrypted);
            owner.parseBans(jsonResponse);
        } catch (Exception e) {
            // Failures are only printed. BanListDeliverer still runs when the request ends and
            // delivers whatever bans were already added.
            e.printStackTrace();
        }
    }
}
