package app.lobby;

import org.json.JSONObject;

import app.crypto.ResponseCipher;
import strings.StringDecoder;
import com.android.volley.Response;

public final class EmoticonListener implements Response.Listener {
    public final EmoticonLoader owner;

    public EmoticonListener(EmoticonLoader owner) {
        this.owner = owner;
    }

    @Override
    public final void onResponse(Object response) {
        // Parses the decrypted payload, then the response itself
        JSONObject jsonResponse = (JSONObject) response;
        try {
            // The decrypted payload is parsed before the outer response, and both append to
            // emoticons. A failed decrypt skips the outer parse.
            String decryptedJson = ResponseCipher.decrypt(jsonResponse.getString(StringDecoder.decode(-223795832368583L)));
            JSONObject decryptedObj = new JSONObject(decryptedJson);
            owner.parseEmoticons(decryptedObj);
            owner.parseEmoticons(jsonResponse);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
