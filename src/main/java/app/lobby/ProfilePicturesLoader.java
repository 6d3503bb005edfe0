/*
 * Fetches id-label pairs from the server for a search text and hands them to a callback. The
 * constructor URL-encodes the search, appends it to the Main base URL and a decoded path, and
 * queues one JSON request. ListResponseHandler and ItemsDoneHandler both receive this loader, so
 * pictures is the state they share: the response side fills it through parsePictures, and the
 * finished side passes it on.
 */
package app.lobby;

import static strings.StringDecoder.decode;

import android.content.Context;

import com.soldeza.chat.Main;

import app.chat.settings.IdLabel;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;

/**
 * Starts the search from its constructor. Results accumulate in pictures, and ItemsDoneHandler
 * reports them.
 */
public final class ProfilePicturesLoader {

    public String url;
    public Context context;
    public PicturesCallback callback;
    /**
     * Starts empty and only grows, since parsePictures never clears it; the callback receives this
     * same list object.
     */
    public ArrayList<IdLabel> pictures = new ArrayList<IdLabel>();

    public interface PicturesCallback {
        void onPicturesLoaded(ArrayList<IdLabel> pictures);
    }

    public ProfilePicturesLoader(final Context context, String search, PicturesCallback callback) {
        this.context = context;
        this.callback = callback;

        try {
            // A null search throws NullPointerException, which is not caught. If encoding fails,
            // the raw unencoded text goes into the URL.
            search = URLEncoder.encode(search, decode(-223482299755975L));
        } catch (UnsupportedEncodingException e) {
            // Only the stack trace is printed, and the request still goes ahead with the unencoded
            // text.
            e.printStackTrace();
        }
        // The search text is appended last, so it is always the final part of the URL.
        this.url = Main.vvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvv()
                + decode(-223593968905671L) + search;

        JsonObjectRequest request = new JsonObjectRequest(url,
                new ListResponseHandler(this),
                new VerboseErrorListener()
        );

        // gets the request queue, adds the request and listens for its end
        RequestQueue requestQueue = Volley.newRequestQueue(context);
        // Volley.newRequestQueue makes a new queue for every loader, so the finished listener
        // below sees only this one request.
        requestQueue.add(request);
        // Volley calls finished listeners after an error too, so the callback can receive an empty
        // list.
        requestQueue.addRequestFinishedListener(new ItemsDoneHandler(this));
    }

    /**
     * Appends without clearing, then sorts the whole list, so repeated calls merge and re-sort
     * everything. Each element needs an int and a string field.
     */
    public final void parsePictures(JSONObject response) throws JSONException {
        // A missing array key throws JSONException to the caller before anything is added.
        JSONArray jsonArray = response.getJSONArray(decode(-223641213545927L));
        for (int i = 0; i < jsonArray.length(); i++) {

            IdLabel item = new IdLabel(
                jsonArray.getJSONObject(i).getInt(decode(-223739997793735L))
                , jsonArray.getJSONObject(i).getString(decode(-223727112891847L)));

            // Nothing checks for an id already in the list, so duplicates are kept and sorted next
            // to each other.
            pictures.add(item);
        }
        // ascending by id
        Collections.sort(pictures, new RankComparator());
    }
}
