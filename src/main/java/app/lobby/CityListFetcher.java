/*
 * Loads the home screen's city list and then starts the room-list request. fetchCitiesAndRooms
 * clears ChatRegistry.pendingItems and queues a request. Its listener decodes a payload with
 * PayloadDecoder and runs parseCities on the decoded object and then on the raw response.
 * parseCities sends flagged items to pendingItems and keeps cities with its first entry pinned and
 * the rest sorted. When the request ends, the finished listener publishes cities and queues a
 * second request. That request's handlers are bound to the fragment's roomListLoader, so the two
 * requests always run in sequence.
 */
package app.lobby;

import android.content.Context;

import com.soldeza.chat.Main;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.chat.settings.CityItem;
import app.chat.ui.ChatRegistry;
import app.chat.ui.HomeFragment;
import app.chat.ui.HomeListCallback;
import app.codec.PayloadDecoder;
import strings.StringDecoder;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;

/**
 * Loads the city list, publishes it to ChatRegistry and HomeFragment, then chains the item-list
 * request.
 */
public final class CityListFetcher {
    public Context context;
    public CityListCallback callback;
    /**
     * Replaced by a new list on each parsed element once it is non-empty. Any reference taken
     * before parsing ends, such as one published elsewhere, can hold an older list.
     */
    public ArrayList<CityItem> cities = new ArrayList<>();
    /**
     * Has no methods. The constructor stores a HomeListCallback here, which must be a subtype for
     * the assignment to compile, and the finished listener casts it back.
     */
    public interface CityListCallback {
    }

    /**
     * callback must be non-null and a HomeListCallback, because both Volley handlers dereference
     * it without a check.
     */
    public CityListFetcher(Context context, HomeListCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    public final void fetchCitiesAndRooms() {
        long timestamp = System.currentTimeMillis();
        String url = Main.vvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvv() + StringDecoder.decode(-221575334276551L) + timestamp;
        
        // pendingItems is cleared per fetch, but cities is not, so a second fetch on this instance
        // appends to earlier results.
        ChatRegistry.pendingItems.clear();
        
        JsonObjectRequest request = new JsonObjectRequest(url, new Response.Listener() {
            @Override
            public final void onResponse(Object result) {
                JSONObject response = (JSONObject) result;
                try {
                    // A missing payload field or a failed decode throws before either parse, so
                    // neither cities nor pendingItems change.
                    String decodedPayload = PayloadDecoder.decode(response.getString(StringDecoder.decode(-221596809113031L)));
                    JSONObject decodedJson = new JSONObject(decodedPayload);
                    parseCities(decodedJson);
                    // This second pass appends again, so an item present in both the decoded and
                    // the raw object is listed twice.
                    parseCities(response);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public final void onErrorResponse(VolleyError error) {
                // Only dereferences callback, so a null callback throws here. The error itself is
                // dropped.
                callback.getClass();
            }
        });
        
        RequestQueue queue = Volley.newRequestQueue(context);
        queue.add(request);
        // Volley runs this after success or error. The lists are published and the room-list
        // request is sent even when the city request failed.
        queue.addRequestFinishedListener(new RequestQueue.RequestFinishedListener<Object>() {
            @Override
            public final void onRequestFinished(Request<Object> finished) {
                HomeListCallback homeCallback = (HomeListCallback) callback;
                // getClass() throws NullPointerException when callback is null, which stops this
                // listener before anything is published.
                homeCallback.getClass();
                // homeItems, fragment.items and cities become the same list object.
                ChatRegistry.homeItems = cities;
                HomeFragment fragment = homeCallback.homeFragment;
                fragment.items = cities;
                // Same null check for roomListLoader. The listener stops here if it is null, after
                // homeItems and fragment.items have already been set.
                fragment.roomListLoader.getClass();
                
                // Once the city list is in, load the item list of the fragment
                long timestamp = System.currentTimeMillis();
                String url = Main.vvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvv() + StringDecoder.decode(-225900366343623L) + timestamp;
                
                // The item-list request is created inside this listener, so it is sent only after
                // this listener runs.
                JsonObjectRequest request = new JsonObjectRequest(url, new SecondaryResponseListener(fragment.roomListLoader), new VisibilityErrorListener(fragment.roomListLoader));
                // This queue is built from roomListLoader's context, not this fetcher's, and is a
                // new queue per call.
                RequestQueue queue = Volley.newRequestQueue(fragment.roomListLoader.context);
                queue.add(request);
                // RoomCountUpdater runs when the room-list request ends, success or failure.
                queue.addRequestFinishedListener(new RoomCountUpdater(fragment.roomListLoader));
            }
        });
    }

    /**
     * Items whose flag equals 1 go to ChatRegistry.pendingItems instead of cities. A missing key
     * throws and ends the loop with earlier items kept.
     */
    public final void parseCities(JSONObject json) throws JSONException {
        // Each element must supply every key read below as the expected type.
        JSONArray roomArray = json.getJSONArray(StringDecoder.decode(-221755722902983L));
        
        for (int i = 0; i < roomArray.length(); i++) {
            int id = roomArray.getJSONObject(i).getInt(StringDecoder.decode(-221717068197319L));
            String name = roomArray.getJSONObject(i).getString(StringDecoder.decode(-221704183295431L));
            String domain = roomArray.getJSONObject(i).getString(StringDecoder.decode(-221807262510535L));
            int status = roomArray.getJSONObject(i).getInt(StringDecoder.decode(-221772902772167L));
            int port = roomArray.getJSONObject(i).getInt(StringDecoder.decode(-222434327735751L));
            int userCount = roomArray.getJSONObject(i).getInt(StringDecoder.decode(-222387083095495L));
            // The value is discarded. The read only requires the key to exist as an int.
            roomArray.getJSONObject(i).getInt(StringDecoder.decode(-222477277408711L));
            
            CityItem item = new CityItem(id, status, port, userCount, name, domain);
            
            // The flag is read after the CityItem is built. An item with flag 1 never enters
            // cities, so it is excluded from the sort below.
            if (roomArray.getJSONObject(i).getInt(StringDecoder.decode(-222455802572231L)) == 1) {
                ChatRegistry.pendingItems.add(item);
            } else {
                cities.add(item);
            }
            
            // These reads come after the item is stored. A missing key here throws with that item
            // already in cities or pendingItems.
            roomArray.getJSONObject(i).getInt(StringDecoder.decode(-222571766689223L));
            roomArray.getJSONObject(i).getInt(StringDecoder.decode(-222524522048967L));
            
            // Keep the first city in place and sort the rest
            if (!cities.isEmpty()) {
                // subList returns a view, so it is copied into a new ArrayList before cities is
                // rebuilt.
                List<CityItem> firstHalf = cities.subList(0, 1);
                ArrayList<CityItem> result = new ArrayList<>(firstHalf);
                
                List<CityItem> secondHalf = cities.subList(1, cities.size());
                ArrayList<CityItem> sorted = new ArrayList<>(secondHalf);
                
                Collections.sort(sorted, new DescendingComparator());
                result.addAll(sorted);
                // cities becomes a new list, so lists published earlier no longer see later
                // additions.
                cities = result;
            }
        }
    }
}
