package app.lobby;

import android.content.Context;

import app.chat.settings.UserProfile;
import strings.StringDecoder;

import com.soldeza.chat.Main;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;

/**
 * Requests the profile of one user name. It keeps the first record of the response as a
 * UserProfile.
 */
public final class ProfileLoader {
    public Context context;
    public ProfileCallback callback;
    /**
     * The full URL, kept on the instance after the request is built from it.
     */
    public String requestUrl;
    /**
     * Null until parseProfile completes. Only a complete parse assigns it.
     */
    public UserProfile profile;
    public String userName;

    /**
     * userName keeps the value as passed in. Only the URL uses the URL-encoded form.
     */
    public ProfileLoader(Context context, String userName, boolean useApiV2, ProfileCallback callback) {
        this.context = context;
        this.callback = callback;
        this.userName = userName;
        // Falls back to the raw value when encoding fails
        String encodedParam = userName;
        try {
            // If encoding fails, encodedParam keeps the raw value set above.
            encodedParam = URLEncoder.encode(userName, StringDecoder.decode(-223228896685511L));
        } catch (UnsupportedEncodingException ex) {
            ex.printStackTrace();
        }
        StringBuilder sb = new StringBuilder();
        // Both branches use the same base. useApiV2 only picks the path suffix.
        if (useApiV2) {
            sb.append(Main.vvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvv());
            sb.append(StringDecoder.decode(-223203126881735L));
        } else {
            sb.append(Main.vvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvv());
            sb.append(StringDecoder.decode(-223387810475463L));
        }
        // The encoded name is appended last, so the URL ends with it.
        sb.append(encodedParam);
        requestUrl = sb.toString();

        JsonObjectRequest stringRequest = new JsonObjectRequest(requestUrl,
            new RecordResponseHandler(this),
            new ErrorPrinter());
        RequestQueue queue = Volley.newRequestQueue(context);
        queue.add(stringRequest);
        // ProfileDeliverer runs after success or failure, so callback is always reached once the
        // request ends.
        queue.addRequestFinishedListener(new ProfileDeliverer(this));
    }

    /**
     * Only element 0 of the array is read. An empty array throws JSONException, and profile keeps its
     * previous value.
     */
    public final void parseProfile(final JSONObject response) throws JSONException {
        // Elements after index 0 are ignored, even when the array holds several records.
        final JSONObject record = response.getJSONArray(StringDecoder.decode(-223426465181127L)).getJSONObject(0);
        // The argument order must match the UserProfile constructor. userName comes from the caller,
        // not the response. If any key is missing, the exception is thrown before profile is
        // assigned.
        profile = new UserProfile(
            record.getString(StringDecoder.decode(-224070710275527L)), userName,
            record.getString(StringDecoder.decode(-224053530406343L)),
            record.getString(StringDecoder.decode(-224036350537159L)),
            record.getString(StringDecoder.decode(-224156609621447L)),
            record.getString(StringDecoder.decode(-224139429752263L)),
            record.getString(StringDecoder.decode(-224122249883079L)),
            record.getString(StringDecoder.decode(-224105070013895L)),
            record.getString(StringDecoder.decode(-224225329098183L)),
            record.getInt(StringDecoder.decode(-224208149228999L)),
            record.getString(StringDecoder.decode(-224190969359815L)),
            record.getInt(StringDecoder.decode(-224173789490631L)),
            record.getInt(StringDecoder.decode(-224294048574919L)),
            record.getString(StringDecoder.decode(-224276868705735L)),
            record.getString(StringDecoder.decode(-224259688836551L)),
            record.getString(StringDecoder.decode(-224242508967367L)),
            record.getString(StringDecoder.decode(-223813012237767L)));
    }

    /**
     * The profile passed in may be null when no parse succeeded.
     */
    public static interface ProfileCallback {
        void onProfileLoaded(UserProfile profile);
    }
}
