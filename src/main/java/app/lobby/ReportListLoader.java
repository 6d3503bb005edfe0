/*
 * Requests one page of a room's reports and delivers them as SettingsItem objects. The constructor
 * builds the URL, queues a JSON request with ReportListListener and ErrorLogPrinter, and registers
 * ReportListDeliverer; all three receive this loader. The listener calls parseReports, which fills
 * reports, and once the request has finished the deliverer passes that list to callback. Nothing
 * is fetched again, so changing roomId, page or size after construction has no effect on the
 * request.
 */
package app.lobby;

import android.content.Context;

import com.soldeza.chat.Main;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.chat.settings.SettingsItem;
import strings.StringDecoder;
import util.StringBuilderHelper;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;

/**
 * Loads one page of reports for a room. Parsed items are appended to reports.
 */
public final class ReportListLoader {
    public Context context;
    /**
     * Shared with the listener and the deliverer; nothing clears it, so it holds every item parsed
     * for this one request.
     */
    public ArrayList<SettingsItem> reports = new ArrayList<>();
    public ReportsCallback callback;
    public int roomId;
    /**
     * Sent as given; nothing here checks page or size for range or sign.
     */
    public int page;
    public int size;

    public ReportListLoader(Context context, int roomId, int page, int size, ReportsCallback callback) {
        this.context = context;
        this.callback = callback;
        this.roomId = roomId;
        this.page = page;
        this.size = size;
        // The timestamp makes each request URL unique.
        long timestamp = System.currentTimeMillis();

        // The URL order is base, path, roomId, page, size, suffix, then timestamp.
        StringBuilder sb = new StringBuilder();
        sb.append(Main.vvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvv());
        sb.append(StringDecoder.decode(-223864551845319L));
        StringBuilderHelper.appendInt(sb, this.roomId, -223907501518279L);
        StringBuilderHelper.appendInt(sb, this.page, -224023465635271L);
        sb.append(this.size);
        sb.append(StringDecoder.decode(-224001990798791L));
        sb.append(timestamp);
        String url = sb.toString();

        JsonObjectRequest jsonRequest = new JsonObjectRequest(url,
            new ReportListListener(this),
            new ErrorLogPrinter());
        // A new queue for each loader, so the deliverer registered below fires only for this
        // request.
        RequestQueue queue = Volley.newRequestQueue(context);
        queue.add(jsonRequest);
        // Registered after add; the listener is called only once the request ends, which includes
        // a failed one.
        queue.addRequestFinishedListener(new ReportListDeliverer(this));
    }

    /**
     * This appends without clearing. The listener calls it twice per response.
     */
    public final void parseReports(JSONObject response) throws JSONException {
        // A missing array key throws JSONException back to the listener before any item is added.
        JSONArray emots = response.getJSONArray(StringDecoder.decode(-224607581187527L));
        for (int i = 0; i < emots.length(); i++) {
            // A missing key throws and ends the loop, but entries already added stay in the list.
            SettingsItem emo = new SettingsItem(
                emots.getJSONObject(i).getString(StringDecoder.decode(-224702070468039L)), 
                emots.getJSONObject(i).getInt(StringDecoder.decode(-224689185566151L)), 
                emots.getJSONObject(i).getString(StringDecoder.decode(-224676300664263L)), 
                emots.getJSONObject(i).getString(StringDecoder.decode(-224663415762375L)), 
                emots.getJSONObject(i).getLong(StringDecoder.decode(-224650530860487L)));
            reports.add(emo);
        }
    }

    /**
     * Receives the loader's own list rather than a copy, so changes the receiver makes also show
     * in reports.
     */
    public static interface ReportsCallback {
        void onResult(ArrayList<SettingsItem> reports);
    }
}
