/*
 * Builds a paged request URL when constructed and sends it through a new Volley queue straight
 * away. DecryptedResponseHandler parses the reply into the shared records list, and
 * ListDoneHandler passes that list to the callback once the request finishes. The records list is
 * the state these classes share: it is appended to and never cleared, so a fetcher instance is
 * meant for one request.
 */
package app.lobby;

import static strings.StringDecoder.decode;

import android.content.Context;

import com.soldeza.chat.Main;

import util.StringBuilderHelper;

import app.chat.settings.LogEntry;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;

public final class RecordListFetcher {

    public Context context;
    public int pageNumber;
    public int pageSize;
    public int category;
    /**
     * Filled by parseRecords and read by ListDoneHandler; it starts empty, so a failed request
     * reports an empty list.
     */
    public ArrayList<LogEntry> records = new ArrayList<LogEntry>();
    public RecordsCallback callback;


    public interface RecordsCallback {
        void onRecords(ArrayList<LogEntry> records);
    }


    /**
     * The request goes out inside the constructor, so the fields must be set before the URL is
     * built.
     */
    public RecordListFetcher(final Context context, int pageNumber
        , int pageSize, int category, RecordsCallback callback) {
        this.context = context;
        this.callback = callback;
        this.pageNumber = pageNumber;
        this.pageSize = pageSize;
        this.category = category;

        // Appending the current time in milliseconds makes each request URL differ from the
        // previous one.
        long timestamp = System.currentTimeMillis();

        StringBuilder sb = new StringBuilder();
        sb.append(Main.vvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvv());
        sb.append(decode(-223112932568519L));

        // Page number and page size go through the helper with their key codes, while category is
        // appended directly after the preceding text.
        StringBuilderHelper.appendParam(sb, this.pageNumber, -223155882241479L);
        StringBuilderHelper.appendParam(sb, this.pageSize, -223134407404999L);
        sb.append(this.category);
        sb.append(decode(-222700615708103L));
        sb.append(timestamp);

        String url = sb.toString();

        // Successes go to DecryptedResponseHandler and failures go to PrintlnErrorListener.
        JsonObjectRequest request = new JsonObjectRequest(url,
            new DecryptedResponseHandler(this),
            new PrintlnErrorListener());

        // gets the request queue, adds the request and listens for its end
        RequestQueue requestQueue = Volley.newRequestQueue(context);
        // Each fetcher creates its own queue instead of sharing one.
        requestQueue.add(request);
        // Volley calls finished listeners after the response listener has run, so records are
        // already parsed when the callback fires.
        requestQueue.addRequestFinishedListener(new ListDoneHandler(this));
    }

    /**
     * Appends one LogEntry per array element. A missing key throws JSONException mid-loop, keeping
     * the entries added before it.
     */
    public final void parseRecords(JSONObject response) throws JSONException {

        JSONArray jsonArray = response
            .getJSONArray(decode(-222756450282951L));
        for (int i = 0; i < jsonArray.length(); i++) {
            // The argument order must match LogEntry's constructor; the ninth field is read as a
            // long and the others as String or int.
            LogEntry record = new LogEntry(
                jsonArray.getJSONObject(i).getString(decode(-222850939563463L)),
                jsonArray.getJSONObject(i).getString(decode(-222838054661575L)),
                jsonArray.getJSONObject(i).getInt(decode(-222825169759687L)),
                jsonArray.getJSONObject(i).getString(decode(-222812284857799L)),
                jsonArray.getJSONObject(i).getString(decode(-222799399955911L)),
                jsonArray.getJSONObject(i).getInt(decode(-222923954007495L)),
                jsonArray.getJSONObject(i).getString(decode(-222911069105607L)),
                jsonArray.getJSONObject(i).getInt(decode(-222898184203719L)),
                jsonArray.getJSONObject(i).getLong(decode(-222885299301831L)),
                jsonArray.getJSONObject(i).getString(decode(-222872414399943L)),
                jsonArray.getJSONObject(i).getString(decode(-222859529498055L))
            );

            records.add(record);
        }
    }
}
