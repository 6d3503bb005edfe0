/*
 * Error listener for the item list request. It prints a fixed message and shows the home
 * fragment's retry layout, which it reaches through the owner's listener; that listener must be an
 * ItemListCallback.
 */
package app.lobby;

import android.view.View;

import app.lobby.ItemListCallback;
import strings.StringDecoder;
import com.android.volley.Response;
import com.android.volley.VolleyError;

public final class VisibilityErrorListener implements Response.ErrorListener {
    public final ItemListLoader owner;

    public VisibilityErrorListener(ItemListLoader owner) {
        this.owner = owner;
    }

    @Override
    public final void onErrorResponse(VolleyError error) {
        System.out.println(StringDecoder.decode(-225866006605255L));
        ItemListCallback cityItemListener = (ItemListCallback) this.owner.listener;
        cityItemListener.homeFragment.retryLayout.setVisibility(View.VISIBLE);
    }
}
