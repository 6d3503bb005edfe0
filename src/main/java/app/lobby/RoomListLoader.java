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
 * Loads the room list for a type id. It always starts with a fixed entry of id 0.
 */
public final class RoomListLoader {
    public Context context;
    public RoomsLoadedCallback callback;
    public ArrayList<AccountInfo> rooms = new ArrayList<>();

    public RoomListLoader(Context context, int typeId, RoomsLoadedCallback callback) {
        this.context = context;
        this.callback = callback;
        // This entry is added before any network rooms. Collections.sort is stable, so it stays
        // ahead of other rooms with id 0.
        AccountInfo defaultRoom = new AccountInfo(0,
                StringDecoder.decode(-220974038855111L),
                StringDecoder.decode(-220943974084039L),
                6,
                StringDecoder.decode(-220939679116743L),
                StringDecoder.decode(-220935384149447L));
        rooms.add(defaultRoom);

        // The timestamp makes each request URL unique.
        long timestamp = System.currentTimeMillis();
        String url = Main.vvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvv()
                + StringDecoder.decode(-220454347812295L) + typeId
                + StringDecoder.decode(-220634736438727L) + timestamp;

        JsonObjectRequest jsonRequest = new JsonObjectRequest(url,
            new RoomListListener(this),
            new ErrorTracer());
        RequestQueue queue = Volley.newRequestQueue(context);
        queue.add(jsonRequest);
        queue.addRequestFinishedListener(new RoomListDeliverer(this));
    }

    public final void parseRooms(JSONObject response) throws JSONException {
        // This may run twice for one response, once for the decrypted payload and once for the
        // outer object. The list is never cleared, so entries accumulate.
        JSONArray rooms = response.getJSONArray(StringDecoder.decode(-220690571013575L));
        for (int i = 0; i < rooms.length(); i++) {
            int id = rooms.getJSONObject(i).getInt(StringDecoder.decode(-221334816107975L));
            String name = rooms.getJSONObject(i).getString(StringDecoder.decode(-221321931206087L));
            String card = rooms.getJSONObject(i).getString(StringDecoder.decode(-221309046304199L));
            
            // Unwraps the card value from its reversed and Base64-encoded layers
            String firstLayer = ArgChecker.hexToString(new StringBuilder(card).reverse().toString());
            byte[] decodedBytes = Base64.decode(new StringBuilder(firstLayer).reverse().toString(), 0);
            String decodedCard = ArgChecker.hexToString(new String(decodedBytes));
            // The loop stops once round reaches 11, so it decodes exactly 10 times and the bound
            // of 50 is never reached.
            for (int round = 1; round <= 50 && round != 11; round++) {
                decodedCard = new String(Base64.decode(decodedCard, 0));
            }
            
            int status = rooms.getJSONObject(i).getInt(StringDecoder.decode(-221296161402311L));
            String grade = rooms.getJSONObject(i).getString(StringDecoder.decode(-221283276500423L));
            String key = rooms.getJSONObject(i).getString(StringDecoder.decode(-221407830552007L));
            AccountInfo room = new AccountInfo(id, name, decodedCard, status, grade, key);
            this.rooms.add(room);
        }
        // Each call re-sorts the whole list, including the default entry.
        Collections.sort(this.rooms, new RoomComparator());
    }

    public static interface RoomsLoadedCallback {
        void onAccountsLoaded(ArrayList<AccountInfo> rooms);
    }
}
