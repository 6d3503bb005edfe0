/*
 * Fetches one room's member list. fetchMembers stores ownName, builds a URL from a timestamp and
 * the room id, and queues a request. Its listener decodes one field with PayloadDecoder, then runs
 * parseMembers on the decoded object and on the raw response. parseMembers builds a RoomUser per
 * array element, sets its icon name, and appends it, holding back the entry named ownName until
 * the end of that pass. A finished listener then hands members to callback, whether the request
 * succeeded or failed.
 */
package app.lobby;

import android.content.Context;

import com.soldeza.chat.Main;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.chat.settings.RoomUser;
import app.codec.PayloadDecoder;
import strings.StringDecoder;
import util.StringBuilderHelper;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;

/**
 * Loads one room's members into members and hands that same list to callback. The list is never
 * cleared, so repeated fetches on one instance append to it.
 */
public final class MemberListLoader {
    public Context context;
    public LoadCallback callback;
    public ArrayList<RoomUser> members = new ArrayList<>();
    /**
     * parseMembers reads this field when a response arrives, not when the request is sent. A later
     * fetchMembers call changes the name used for a response that is still in flight.
     */
    public String ownName;
    public interface LoadCallback {
        void onMembersLoaded(ArrayList<RoomUser> members);
    }

    /**
     * callback must be non-null, because the finished listener calls it without a check.
     */
    public MemberListLoader(Context context, LoadCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    /**
     * ownName is stored before the request so parseMembers can match member names against it.
     * The timestamp makes each call's URL distinct.
     */
    public final void fetchMembers(int roomId, String ownName) {
        this.ownName = ownName;
        long timestamp = System.currentTimeMillis();
        // Here the timestamp comes before the room id, the reverse of the ban-list URL.
        String url = Main.vvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvv() + StringDecoder.decode(-227923295940039L) + timestamp + StringDecoder.decode(-227957655678407L) + roomId;

        JsonObjectRequest request = new JsonObjectRequest(url, new Response.Listener() {
            @Override
            public final void onResponse(Object result) {
                JSONObject response = (JSONObject) result;
                try {
                    // A missing payload field or failed decode throws before either parse, so
                    // nothing is added.
                    String decodedPayload = PayloadDecoder.decode(response.getString(StringDecoder.decode(-227304820649415L)));
                    JSONObject decodedJson = new JSONObject(decodedPayload);
                    // Both passes append to members, so a member present in both the decoded payload
                    // and the raw response is listed twice. Each pass moves its own entry
                    // to the end of its own batch.
                    parseMembers(decodedJson);
                    // If the raw response lacks the member array, this throws, but members from the
                    // decoded payload are already kept.
                    parseMembers(response);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }, new ErrorLogger());

        // Each fetch creates and starts a new request queue.
        RequestQueue queue = Volley.newRequestQueue(context);
        queue.add(request);
        
        queue.addRequestFinishedListener(new RequestQueue.RequestFinishedListener<Object>() {
            @Override
            public final void onRequestFinished(Request<Object> request) {
                // The callback receives the live members list, not a copy.
                callback.onMembersLoaded(members);
            }
        });
    }

    /**
     * Any missing key or wrong type throws JSONException and stops the loop. Rooms added before
     * that point stay in the list.
     */
    public final void parseMembers(JSONObject json) throws JSONException {
        JSONArray roomsArray = json.getJSONArray(StringDecoder.decode(-228065029860807L));
        // Local to one call, so the decoded pass and the raw pass can each append their own
        // matching entry.
        RoomUser ownEntry = null;
        
        for (int i = 0; i < roomsArray.length(); i++) {
            int iconId = 0;
            // iconId stays 0 unless the checked value is at most 44. For example, 45 gives an icon
            // name ending in 0.
            if (roomsArray.getJSONObject(i).getInt(StringDecoder.decode(-228017785220551L)) <= 44) {
                iconId = roomsArray.getJSONObject(i).getInt(StringDecoder.decode(-228133749337543L));
            }
            
            // The icon name is a fixed prefix followed by iconId. For example, iconId 7 gives the
            // prefix followed by "7".
            String iconName = StringDecoder.decode(-228112274501063L) + iconId;
            context.getResources().getIdentifier(iconName, StringDecoder.decode(-228086504697287L), StringDecoder.decode(-227635533131207L));
            String name = roomsArray.getJSONObject(i).getString(StringDecoder.decode(-227691367706055L));
            String host = roomsArray.getJSONObject(i).getString(StringDecoder.decode(-227790151953863L));
            String apiKey = roomsArray.getJSONObject(i).getString(StringDecoder.decode(-227777267051975L));
            String welcome = roomsArray.getJSONObject(i).getString(StringDecoder.decode(-227760087182791L));
            roomsArray.getJSONObject(i).getString(StringDecoder.decode(-227742907313607L));
            String siteUrl = roomsArray.getJSONObject(i).getString(StringDecoder.decode(-227833101626823L));
            String imageUrl = roomsArray.getJSONObject(i).getString(StringDecoder.decode(-228473051753927L));
            String description = roomsArray.getJSONObject(i).getString(StringDecoder.decode(-228430102080967L));
            // This and lastMessageTime are read with getInt, so a non-numeric value throws
            // JSONException and ends the loop.
            int userCount = roomsArray.getJSONObject(i).getInt(StringDecoder.decode(-228528886328775L));
            String lang1 = roomsArray.getJSONObject(i).getString(StringDecoder.decode(-228627670576583L));
            String lang2 = roomsArray.getJSONObject(i).getString(StringDecoder.decode(-228589015870919L));
            String lang3 = roomsArray.getJSONObject(i).getString(StringDecoder.decode(-228567541034439L));
            String lang4 = roomsArray.getJSONObject(i).getString(StringDecoder.decode(-228670620249543L));
            String lang5 = roomsArray.getJSONObject(i).getString(StringDecoder.decode(-228653440380359L));
            String lastMessage = roomsArray.getJSONObject(i).getString(StringDecoder.decode(-228636260511175L));
            String tags = roomsArray.getJSONObject(i).getString(StringDecoder.decode(-228189583912391L));
            String paypal = roomsArray.getJSONObject(i).getString(StringDecoder.decode(-228155224174023L));
            String bitcoin = roomsArray.getJSONObject(i).getString(StringDecoder.decode(-228258303389127L));
            String ethereum = roomsArray.getJSONObject(i).getString(StringDecoder.decode(-228223943650759L));
            String usdt = roomsArray.getJSONObject(i).getString(StringDecoder.decode(-228327022865863L));
            String usdc = roomsArray.getJSONObject(i).getString(StringDecoder.decode(-228421512146375L));
            String bnb = roomsArray.getJSONObject(i).getString(StringDecoder.decode(-228378562473415L));
            roomsArray.getJSONObject(i).getString(StringDecoder.decode(-229022807567815L));
            String proxy = roomsArray.getJSONObject(i).getString(StringDecoder.decode(-228979857894855L));
            int lastMessageTime = roomsArray.getJSONObject(i).getInt(StringDecoder.decode(-229065757240775L));
            System.currentTimeMillis();
            String email = roomsArray.getJSONObject(i).getString(StringDecoder.decode(-229164541488583L));
            String phone = roomsArray.getJSONObject(i).getString(StringDecoder.decode(-229130181750215L));

            // The argument order must match the RoomUser constructor. iconId goes in as a number
            // here, and iconAsset is overwritten on the next step.
            RoomUser server = new RoomUser(name, host, apiKey, welcome, siteUrl, imageUrl, description, userCount, 
                lang1, lang2, lang3, lang4, lang5, lastMessage, tags, paypal, bitcoin, ethereum, usdt, usdc, bnb, 
                proxy, lastMessageTime, iconId, email, phone);
            
            // This replaces the iconAsset read from JSON with iconName plus a fixed suffix, so the
            // server value never reaches callers.
            server.iconAsset = StringBuilderHelper.newBuilder(iconName).append(StringDecoder.decode(-229241850899911L)).toString();
            
            // The selected room is moved to the end of the list
            if (server.name.equals(ownName)) {
                // The match is an exact, case-sensitive equals, and a null ownName never
                // matches. If several members share the name, only the last one is kept and the
                // earlier ones are dropped.
                ownEntry = server;
            } else {
                // Non-matching entries keep their response order.
                members.add(server);
            }
        }
        
        if (ownEntry != null) {
            // For example, with elements [A, Me, B] and ownName "Me", this pass appends A, B, then
            // Me.
            members.add(ownEntry);
        }
    }

}
