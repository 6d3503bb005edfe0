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
 * Loads one page of emoticons for a group. Parsed items are appended to emoticons.
 */
public final class EmoticonLoader {
    public Context context;
    public ArrayList<SettingsItem> emoticons = new ArrayList<>();
    public EmoticonCallback callback;
    public int groupId;
    public int page;
    public int size;

    public EmoticonLoader(Context context, int groupId, int page, int size, EmoticonCallback callback) {
        this.context = context;
        this.callback = callback;
        this.groupId = groupId;
        this.page = page;
        this.size = size;
        // The timestamp makes each request URL unique.
        long timestamp = System.currentTimeMillis();

        // The URL order is base, path, groupId, page, size, suffix, then timestamp.
        StringBuilder sb = new StringBuilder();
        sb.append(Main.vvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvv());
        sb.append(StringDecoder.decode(-223864551845319L));
        StringBuilderHelper.appendInt(sb, this.groupId, -223907501518279L);
        StringBuilderHelper.appendInt(sb, this.page, -224023465635271L);
        sb.append(this.size);
        sb.append(StringDecoder.decode(-224001990798791L));
        sb.append(timestamp);
        String url = sb.toString();

        JsonObjectRequest jsonRequest = new JsonObjectRequest(url,
            new EmoticonListener(this),
            new ErrorLogPrinter());
        RequestQueue queue = Volley.newRequestQueue(context);
        queue.add(jsonRequest);
        queue.addRequestFinishedListener(new EmoticonDeliverer(this));
    }

    /**
     * This appends without clearing. The listener calls it twice per response.
     */
    public final void parseEmoticons(JSONObject response) throws JSONException {
        JSONArray emots = response.getJSONArray(StringDecoder.decode(-224607581187527L));
        for (int i = 0; i < emots.length(); i++) {
            // A missing key throws and ends the loop, but entries already added stay in the list.
            SettingsItem emo = new SettingsItem(
                emots.getJSONObject(i).getString(StringDecoder.decode(-224702070468039L)), 
                emots.getJSONObject(i).getInt(StringDecoder.decode(-224689185566151L)), 
                emots.getJSONObject(i).getString(StringDecoder.decode(-224676300664263L)), 
                emots.getJSONObject(i).getString(StringDecoder.decode(-224663415762375L)), 
                emots.getJSONObject(i).getLong(StringDecoder.decode(-224650530860487L)));
            emoticons.add(emo);
        }
    }

    public static interface EmoticonCallback {
        void onResult(ArrayList<SettingsItem> emoticons);
    }
}
