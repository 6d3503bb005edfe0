/*
 * Handles a JSON response whose wrapped field holds an encrypted payload. It decrypts that text,
 * parses it as JSON and hands it to the owning RecordListFetcher. It then also parses the outer
 * response, so records from both objects are appended to the same list.
 */
package app.lobby;

import static strings.StringDecoder.decode;

import app.crypto.Decryptor;

import org.json.JSONObject;
import com.android.volley.Response;

public final class DecryptedResponseHandler implements Response.Listener {

    public final RecordListFetcher fetcher;

    public DecryptedResponseHandler(RecordListFetcher fetcher) {
        this.fetcher = fetcher;
    }

    @Override
    public final void onResponse(Object result) {
        JSONObject response = (JSONObject) result;
        try {
            String content = response.getString(decode(-223044213091783L));
            // The decrypted text must itself be a JSON object; otherwise the JSONException is
            // caught below and the fetcher's list keeps whatever was already added.
            String decrypted = Decryptor.decrypt(content);
            JSONObject decryptedJson = new JSONObject(decrypted);
            fetcher.parseRecords(decryptedJson);
            fetcher.parseRecords(response);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
