/*
 * Fetches one plain-text value with a GET request and passes it to a callback. IpAddressListener
 * and RequestDoneHandler both receive this loader, so result is the state they share: the success
 * side can replace it, and the finished side hands on whatever it holds.
 */
package app.lobby;

import static strings.StringDecoder.decode;

import android.content.Context;

import com.soldeza.chat.Main;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

/**
 * Sends its request from the constructor. result starts at a decoded default and is what the
 * callback receives.
 */
public final class PublicAddressLoader {

    public Context context;
    /**
     * Kept as is when the request fails, because PublicAddressErrorListener only prints.
     */
    public String result = decode(-222941133876679L);
    public ResultCallback callback;

    public interface ResultCallback {
        void onResult(String result);
    }

    public PublicAddressLoader(final Context context, ResultCallback callback) {
        this.context = context;
        this.callback = callback;

        // The URL is the Main base plus one fixed decoded path, with no parameters.
        String url = Main.vvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvv()
                + decode(-222936838909383L);

        // A StringRequest, so the body arrives as raw text rather than parsed JSON.
        StringRequest request = new StringRequest(Request.Method.GET,
                url,
                new IpAddressListener(this),
                new PublicAddressErrorListener()
        );

        // gets the request queue, adds the request and listens for its end
        RequestQueue requestQueue = Volley.newRequestQueue(context);
        requestQueue.add(request);
        // The end handler reads owner.result at that moment, so the default is reported if nothing
        // replaced it.
        requestQueue.addRequestFinishedListener(new RequestDoneHandler(this));
    }
}
