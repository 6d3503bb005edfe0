/*
 * Volley success listener that stores the string response as the owner's displayName, which
 * MarqueeUpdater reads once the request finishes.
 */
package app.lobby;

import com.android.volley.Response;

public final class NameResponseListener implements Response.Listener {
    public final UserNameLoader owner;

    public NameResponseListener(UserNameLoader owner) {
        this.owner = owner;
    }

    @Override
    public final void onResponse(Object response) {
        String name = (String) response;
        this.owner.displayName = name;
    }
}
