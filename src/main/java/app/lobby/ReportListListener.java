/*
 * Success listener for ReportListLoader. It decrypts one string field of the JSON response with
 * ResponseCipher, parses the plaintext as JSON, and passes both the decrypted object and the
 * original response to parseReports on the shared loader.
 */
package app.lobby;

import org.json.JSONObject;

import app.crypto.ResponseCipher;
import strings.StringDecoder;
import com.android.volley.Response;

public final class ReportListListener implements Response.Listener {
    public final ReportListLoader owner;

    public ReportListListener(ReportListLoader owner) {
        this.owner = owner;
    }

    @Override
    public final void onResponse(Object response) {
        // Parses the decrypted payload, then the response itself
        JSONObject jsonResponse = (JSONObject) response;
        try {
            // The decrypted payload is parsed before the outer response, and both append to
            // reports. A failed decrypt skips the outer parse.
            String decryptedJson = ResponseCipher.decrypt(jsonResponse.getString(StringDecoder.decode(-223795832368583L)));
            JSONObject decryptedObj = new JSONObject(decryptedJson);
            owner.parseReports(decryptedObj);
            owner.parseReports(jsonResponse);
        } catch (Exception e) {
            // Any failure here, including a missing field or bad JSON, is only printed; reports
            // keeps whatever was added before it.
            e.printStackTrace();
        }
    }
}
