/*
 * Hands AccountListLoader's accounts list to its callback when a request ends. RequestQueue calls
 * this for every request it finishes, whether it succeeded, failed or was cancelled, so the
 * callback gets whatever the list holds at that moment.
 */
package app.lobby;

import com.android.volley.Request;
import com.android.volley.RequestQueue;

public final class AccountListDeliverer implements RequestQueue.RequestFinishedListener<Object> {
    public final AccountListLoader owner;

    public AccountListDeliverer(AccountListLoader owner) {
        this.owner = owner;
    }

    /**
     * The callback must be non-null here. accounts always holds at least the default entry.
     */
    @Override
    public final void onRequestFinished(Request<Object> request) {
        // Delivers the loaded accounts to the callback
        owner.callback.onAccountsLoaded(owner.accounts);
    }
}
