/*
 * Starts a GET request for a display name as soon as it is constructed. NameResponseListener
 * stores the response. When the queue reports the request finished, MarqueeUpdater shows the name
 * through the callback.
 */
package app.lobby;

import android.content.Context;

import app.chat.ui.ActivityResultHandler;
import strings.StringDecoder;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

public final class UserNameLoader {
    public String displayName;
    public Context context;
    public NameCallback listener;
    public interface NameCallback {
    }

    public UserNameLoader(Context context, ActivityResultHandler callback) {
        // Default name, which stays in place when the request fails because only the success
        // listener overwrites it.
        this.displayName = StringDecoder.decode(-221944701464007L);
        this.context = context;
        this.listener = callback;
        String url = StringDecoder.decode(-221940406496711L);
        
        StringRequest request = new StringRequest(Request.Method.GET, url, new NameResponseListener(this), new PrintErrorListener());
        // A new queue per instance, so the finished listener below sees only this one request.
        RequestQueue queue = Volley.newRequestQueue(context);
        queue.add(request);
        queue.addRequestFinishedListener(new MarqueeUpdater(this));
    }

}
