/*
 * Finished listener for ReportListLoader's request. Volley calls it once the request has ended,
 * after success or error, and it hands the loader's reports list to the loader's callback.
 */
package app.lobby;

import com.android.volley.Request;
import com.android.volley.RequestQueue;

public final class ReportListDeliverer implements RequestQueue.RequestFinishedListener<Object> {
    public final ReportListLoader owner;

    public ReportListDeliverer(ReportListLoader owner) {
        this.owner = owner;
    }

    @Override
    public final void onRequestFinished(Request<Object> request) {
        // Delivers the loaded reports to the callback
        ReportListLoader.ReportsCallback cb = owner.callback;
        // A null callback is skipped. reports may be empty if the response failed to parse.
        if (cb != null) cb.onResult(owner.reports);
    }
}
