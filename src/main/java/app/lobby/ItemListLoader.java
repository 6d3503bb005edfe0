/*
 * Holds a context and a listener, and offers a static parser that rebuilds the shared room list in
 * ChatRegistry from a JSON response. Each array element becomes one RoomItem built from twelve
 * fields read by key.
 */
package app.lobby;

import static strings.StringDecoder.decode;

import android.content.Context;

import app.chat.settings.RoomItem;
import app.chat.ui.ChatRegistry;
import app.lobby.ItemListCallback;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ItemListLoader {

    public ItemListListener listener;
    public Context context;

    public ItemListLoader(Context context, final ItemListCallback listener) {
        decode(-225823056932295L);
        this.context = context;
        this.listener = listener;
    }

    public interface ItemListListener {
    }

    /**
     * Replaces rather than appends: the shared list is emptied first, then filled in array order.
     * A missing key or a wrong type throws JSONException partway through, leaving only the items
     * added before it.
     */
    public static void parseItems(JSONObject response) throws JSONException {
        JSONArray jsonArray = response
                .getJSONArray(decode(-225518114254279L));
        // Clearing up front means an empty array leaves an empty room list, not the previous
        // contents.
        ChatRegistry.roomList.clear();
        for (int i = 0; i < jsonArray.length(); i++) {
            // The element is fetched again for every field, and the argument order must match
            // RoomItem's constructor, mixing int and String reads.
            ChatRegistry.roomList.add(new RoomItem(
                    jsonArray.getJSONObject(i).getInt(decode(-225470869614023L)),
                    jsonArray.getJSONObject(i).getString(decode(-225586833731015L)),
                    jsonArray.getJSONObject(i).getString(decode(-225556768959943L)),
                    jsonArray.getJSONObject(i).getString(decode(-225664143142343L)),
                    jsonArray.getJSONObject(i).getString(decode(-225638373338567L)),
                    jsonArray.getJSONObject(i).getInt(decode(-225621193469383L)),
                    jsonArray.getJSONObject(i).getInt(decode(-226282618432967L)),
                    jsonArray.getJSONObject(i).getInt(decode(-226252553661895L)),
                    jsonArray.getJSONObject(i).getInt(decode(-226231078825415L)),
                    jsonArray.getJSONObject(i).getString(decode(-226351337909703L)),
                    jsonArray.getJSONObject(i).getString(decode(-226321273138631L)),
                    jsonArray.getJSONObject(i).getInt(decode(-226424352353735L))
            ));
        }
    }

}
