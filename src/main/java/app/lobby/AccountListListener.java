/*
 * Volley success listener for the account list request. It decodes a string field of the answer
 * through ResponseCipher and parses the result into AccountListLoader's accounts, then parses the
 * outer answer into the same list.
 */
package app.lobby;

import org.json.JSONObject;

import app.crypto.ResponseCipher;
import strings.StringDecoder;
import com.android.volley.Response;

public final class AccountListListener implements Response.Listener {
    public final AccountListLoader loader;

    public AccountListListener(AccountListLoader loader) {
        this.loader = loader;
    }

    @Override
    public final void onResponse(Object response) {
        // Parses the decrypted payload, then the response itself
        JSONObject jsonResponse = (JSONObject) response;
        try {
            // The decrypted payload is parsed before the outer response, and both append to the
            // same list. Any exception skips whatever comes after it, so a failed decrypt also
            // skips the outer parse.
            String decryptedJson = ResponseCipher.decrypt(jsonResponse.getString(StringDecoder.decode(-220901024411079L)));
            JSONObject decryptedObj = new JSONObject(decryptedJson);
            loader.parseAccounts(decryptedObj);
            loader.parseAccounts(jsonResponse);
        } catch (Exception e) {
            // Errors are only printed: nothing is rethrown or reported to the callback, and the
            // loader keeps whatever was added before the failure.
            e.printStackTrace();
        }
    }
}
