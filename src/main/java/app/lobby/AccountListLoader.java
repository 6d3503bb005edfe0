/*
 * Builds the account list for one room. The constructor adds a fixed first entry, sends one Volley
 * JSON request built from the room id and a timestamp, and registers AccountListDeliverer to run
 * when that request ends. parseAccounts handles a response: it reads the room array, unwraps each
 * card value into a password, appends an AccountInfo per element and re-sorts the whole list with
 * AccountComparator. The accounts list is shared by reference with the listener and deliverer, and
 * it is only appended to and never replaced.
 */
package app.lobby;

import android.content.Context;
import android.util.Base64;

import com.soldeza.chat.Main;

import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.chat.settings.AccountInfo;
import app.chat.ui.ArgChecker;
import strings.StringDecoder;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;

/**
 * Loads the account list for a room id. It always starts with a fixed entry of id 0.
 */
public final class AccountListLoader {
    public Context context;
    public AccountsLoadedCallback callback;
    /**
     * Holds the fixed entry from construction onward. Parsed entries are appended to this same
     * list object, so anything holding it sees later parses.
     */
    public ArrayList<AccountInfo> accounts = new ArrayList<>();

    public AccountListLoader(Context context, int roomId, AccountsLoadedCallback callback) {
        this.context = context;
        this.callback = callback;
        // This entry is added before any network accounts. Collections.sort is stable, so it stays
        // ahead of other accounts with id 0.
        AccountInfo defaultAccount = new AccountInfo(0,
                StringDecoder.decode(-220974038855111L),
                StringDecoder.decode(-220943974084039L),
                6,
                StringDecoder.decode(-220939679116743L),
                StringDecoder.decode(-220935384149447L));
        accounts.add(defaultAccount);

        // The timestamp makes each request URL unique.
        long timestamp = System.currentTimeMillis();
        String url = Main.vvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvv()
                + StringDecoder.decode(-220454347812295L) + roomId
                + StringDecoder.decode(-220634736438727L) + timestamp;

        JsonObjectRequest jsonRequest = new JsonObjectRequest(url,
            new AccountListListener(this),
            new ErrorTracer());
        // Volley.newRequestQueue builds and starts a new queue, so each loader gets its own queue.
        RequestQueue queue = Volley.newRequestQueue(context);
        queue.add(jsonRequest);
        // Volley calls finished listeners whether the request succeeded or failed. The deliverer
        // therefore runs even when nothing was parsed, and the list then holds only the fixed
        // entry.
        queue.addRequestFinishedListener(new AccountListDeliverer(this));
    }

    public final void parseAccounts(JSONObject response) throws JSONException {
        // This may run twice for one response, once for the decrypted payload and once for the
        // outer object. The list is never cleared, so entries accumulate.
        JSONArray rooms = response.getJSONArray(StringDecoder.decode(-220690571013575L));
        // Each element must supply every key read below. A missing key throws JSONException
        // mid-loop, so earlier elements stay added and the final sort is skipped for that call.
        for (int i = 0; i < rooms.length(); i++) {
            int id = rooms.getJSONObject(i).getInt(StringDecoder.decode(-221334816107975L));
            String name = rooms.getJSONObject(i).getString(StringDecoder.decode(-221321931206087L));
            String card = rooms.getJSONObject(i).getString(StringDecoder.decode(-221309046304199L));
            
            // Unwraps the card value from its reversed and Base64-encoded layers
            String firstLayer = ArgChecker.hexToString(new StringBuilder(card).reverse().toString());
            byte[] decodedBytes = Base64.decode(new StringBuilder(firstLayer).reverse().toString(), Base64.DEFAULT);
            String password = ArgChecker.hexToString(new String(decodedBytes));
            // The loop stops once round reaches 11, so it decodes exactly 10 times and the bound
            // of 50 is never reached.
            for (int round = 1; round <= 50 && round != 11; round++) {
                // Each round decodes the previous round's output. A value that is not valid Base64
                // makes Base64.decode throw IllegalArgumentException, which is not a JSONException
                // and ends this parse with earlier accounts kept.
                password = new String(Base64.decode(password, Base64.DEFAULT));
            }
            
            int status = rooms.getJSONObject(i).getInt(StringDecoder.decode(-221296161402311L));
            String grade = rooms.getJSONObject(i).getString(StringDecoder.decode(-221283276500423L));
            String key = rooms.getJSONObject(i).getString(StringDecoder.decode(-221407830552007L));
            // The argument order must match the AccountInfo constructor. The fixed entry above
            // uses the same order, with 6 in the status slot.
            AccountInfo account = new AccountInfo(id, name, password, status, grade, key);
            this.accounts.add(account);
        }
        // Each call re-sorts the whole list, including the default entry.
        Collections.sort(this.accounts, new AccountComparator());
    }

    /**
     * The callback receives the accounts list itself, so entries added after delivery also appear
     * in the caller's list.
     */
    public static interface AccountsLoadedCallback {
        void onAccountsLoaded(ArrayList<AccountInfo> accounts);
    }
}
