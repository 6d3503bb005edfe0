/*
 * Fetches one room's settings as JSON and turns the first record into a RoomSettings object. The
 * constructor builds a URL from the Main base, a timestamp and the room id, then queues the
 * request with JsonHandler and LoggingErrorListener and registers ReadyListener; both receive this
 * loader. parseRoomSettings fills roomSettings, and parseOrZero converts the numeric fields that
 * arrive as strings. roomSettings is therefore the shared result the finished side can read.
 */
package app.lobby;

import android.content.Context;

import com.soldeza.chat.Main;
import com.soldeza.chat.LoginCallback;

import app.chat.settings.RoomSettings;
import strings.StringDecoder;

import org.json.JSONException;
import org.json.JSONObject;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;

/**
 * Construction sends the request for one roomId. A LoginCallback can be stored as the callback
 * only because it implements RoomSettingsCallback.
 */
public final class RoomSettingsLoader {
    public Context context;
    public RoomSettingsCallback callback;
    public int roomId;
    /**
     * Declares no methods, so nothing can be called on callback without a cast to a wider type.
     */
    public interface RoomSettingsCallback {
    }
    /**
     * Null until parseRoomSettings succeeds; a failed parse leaves any earlier value in place.
     */
    public RoomSettings roomSettings;

    public RoomSettingsLoader(Context context, int roomId, LoginCallback callback) {
        this.context = context;
        this.callback = callback;
        this.roomId = roomId;
        
        // Makes each request URL different, so two loads for the same room never share one URL.
        long timestamp = System.currentTimeMillis();
        // Here the timestamp comes before roomId in the URL.
        String url = Main.vvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvv() + StringDecoder.decode(-224727840271815L) + timestamp + StringDecoder.decode(-224367063018951L) + roomId;
        
        JsonObjectRequest request = new JsonObjectRequest(url, new JsonHandler(this), new LoggingErrorListener());
        // A new queue per loader, so ReadyListener fires only for this request, after success or
        // failure.
        RequestQueue queue = Volley.newRequestQueue(context);
        queue.add(request);
        queue.addRequestFinishedListener(new ReadyListener(this));
    }

    /**
     * Only the first element of the array is used, and extra elements are ignored. An empty array
     * makes getJSONObject(0) throw, and roomSettings then keeps its previous value.
     */
    public final void parseRoomSettings(JSONObject json) throws JSONException {
        // A missing array key, a missing field below or a value of the wrong type throws
        // JSONException to the caller. roomSettings is assigned only after every argument has been
        // read, so a partly read record never replaces the old value.
        JSONObject userObj = json.getJSONArray(StringDecoder.decode(-224336998247879L)).getJSONObject(0);
        
        // The argument order must match the RoomSettings constructor exactly. Swapping two string
        // or int keys compiles but stores values in the wrong fields.
        roomSettings = new RoomSettings(
            userObj.getString(StringDecoder.decode(-224422897593799L)),
            userObj.getString(StringDecoder.decode(-224392832822727L)),
            userObj.getString(StringDecoder.decode(-224500207005127L)),
            userObj.getString(StringDecoder.decode(-224470142234055L)),
            userObj.getInt(StringDecoder.decode(-224440077462983L)),
            userObj.getInt(StringDecoder.decode(-224547451645383L)),
            userObj.getString(StringDecoder.decode(-224517386874311L)),
            userObj.getString(StringDecoder.decode(-225174516870599L)),
            userObj.getInt(StringDecoder.decode(-225144452099527L)),
            userObj.getInt(StringDecoder.decode(-225251826281927L)),
            userObj.getInt(StringDecoder.decode(-225221761510855L)),
            userObj.getInt(StringDecoder.decode(-225329135693255L)),
            userObj.getString(StringDecoder.decode(-225299070922183L)),
            userObj.getInt(StringDecoder.decode(-225269006151111L)),
            userObj.getString(StringDecoder.decode(-225376380333511L)),
            userObj.getString(StringDecoder.decode(-225346315562439L)),
            parseOrZero(userObj.getString(StringDecoder.decode(-224903933930951L))),
            parseOrZero(userObj.getString(StringDecoder.decode(-224878164127175L))),
            parseOrZero(userObj.getString(StringDecoder.decode(-224852394323399L))),
            parseOrZero(userObj.getString(StringDecoder.decode(-224964063473095L))),
            parseOrZero(userObj.getString(StringDecoder.decode(-224938293669319L))),
            userObj.getInt(StringDecoder.decode(-225049962819015L)),
            userObj.getInt(StringDecoder.decode(-225024193015239L)),
            userObj.getInt(StringDecoder.decode(-224994128244167L)),
            userObj.getString(StringDecoder.decode(-225092912491975L)),
            userObj.getString(StringDecoder.decode(-225741452553671L)),
            userObj.getInt(StringDecoder.decode(-225707092815303L)),
            userObj.getInt(StringDecoder.decode(-225677028044231L)),
            userObj.getInt(StringDecoder.decode(-225784402226631L))
        );
    }

    /**
     * One fixed sentinel string maps to 0. Any other non-numeric text throws NumberFormatException
     * and aborts parseRoomSettings.
     */
    public static int parseOrZero(String value) {
        // Any text other than the sentinel goes through Integer.parseInt: "42" gives 42, "-5"
        // gives -5, and " 7" or a number past the int range throws NumberFormatException. Because
        // equals is called on value, a null value throws NullPointerException.
        return value.equals(StringDecoder.decode(-225754337455559L)) ? 0 : Integer.parseInt(value);
    }

}
