/*
 * Fetches a room's ban list. The URL is built from the room id and a timestamp. BanListListener
 * handles the body, VolleyErrorPrinter handles failures, and BanListDeliverer runs when the
 * request ends. parseBans turns each array element into a BanEntry and appends it to bans. That
 * list is what the deliverer later passes to callback, so the callback sees the result of every
 * parse that ran before the request finished.
 */
package app.lobby;

import android.content.Context;

import com.soldeza.chat.Main;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.chat.settings.BanEntry;
import strings.StringDecoder;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;

/**
 * Construction itself sends the request, so each instance issues exactly one fetch. Results
 * accumulate in bans.
 */
public final class BanListLoader {
    public Context context;
    public BansCallback callback;
    /**
     * Stored on the instance. In the shown code it is read only when building the URL.
     */
    public int roomId;
    /**
     * Shared with BanListDeliverer by reference and never replaced, so the callback's list is this
     * one.
     */
    public ArrayList<BanEntry> bans = new ArrayList<>();

    public interface BansCallback {
        void onBansLoaded(ArrayList<BanEntry> bans);
    }

    public BanListLoader(Context context, int roomId, BansCallback callback) {
        this.context = context;
        this.callback = callback;
        this.roomId = roomId;
        
        long timestamp = System.currentTimeMillis();
        // Here roomId comes before the timestamp, the opposite order from the room loaders.
        String url = Main.vvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvv() + StringDecoder.decode(-221463665126855L) + roomId + StringDecoder.decode(-221506614799815L) + timestamp;
        
        JsonObjectRequest request = new JsonObjectRequest(url, new BanListListener(this), new VolleyErrorPrinter());
        // Each loader creates and starts its own request queue.
        RequestQueue queue = Volley.newRequestQueue(context);
        queue.add(request);
        // The deliverer fires on success and on error alike. After a failure it delivers an empty
        // list unless an earlier parse added entries.
        queue.addRequestFinishedListener(new BanListDeliverer(this));
    }

    /**
     * bans is never cleared, so a repeated parse appends duplicates. A missing key or wrong type
     * throws JSONException and ends the loop, but bans already added are kept. Every key read
     * below must be present, even those whose value is not used.
     */
    public final void parseBans(JSONObject json) throws JSONException {
        JSONArray tagArray = json.getJSONArray(StringDecoder.decode(-221012693560775L));
        
        for (int i = 0; i < tagArray.length(); i++) {
            tagArray.getJSONObject(i).getInt(StringDecoder.decode(-221107182841287L));
            String name = tagArray.getJSONObject(i).getString(StringDecoder.decode(-221094297939399L));
            String url = tagArray.getJSONObject(i).getString(StringDecoder.decode(-221081413037511L));
            int port = tagArray.getJSONObject(i).getInt(StringDecoder.decode(-221205967089095L));
            String domain = tagArray.getJSONObject(i).getString(StringDecoder.decode(-221193082187207L));
            String lang1 = tagArray.getJSONObject(i).getString(StringDecoder.decode(-221180197285319L));
            String lang2 = tagArray.getJSONObject(i).getString(StringDecoder.decode(-221167312383431L));
            String lang3 = tagArray.getJSONObject(i).getString(StringDecoder.decode(-221154427481543L));
            // lang4 is read as an int, unlike lang1 to lang3.
            int lang4 = tagArray.getJSONObject(i).getInt(StringDecoder.decode(-221141542579655L));
            String welcome = tagArray.getJSONObject(i).getString(StringDecoder.decode(-221266096631239L));
            String email = tagArray.getJSONObject(i).getString(StringDecoder.decode(-221253211729351L));
            tagArray.getJSONObject(i).getString(StringDecoder.decode(-221240326827463L));
            
            // The argument order must match the BanEntry constructor. port and lang4 are ints, and
            // every other field is a string.
            BanEntry tag = new BanEntry(
                name, url, port, domain, lang1, lang2, lang3, lang4, welcome, email
            );
            // Entries are appended with no duplicate check, so the same ban parsed from both the
            // decrypted and raw objects appears twice.
            bans.add(tag);
        }
    }

}
