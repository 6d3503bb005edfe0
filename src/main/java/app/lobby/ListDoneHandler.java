/*
 * Reports a RecordListFetcher's accumulated records to its callback once the queue finishes a
 * request, whether it succeeded or failed.
 */
package app.lobby;

import com.android.volley.Request;
import com.android.volley.RequestQueue;

public final class ListDoneHandler implements RequestQueue.RequestFinishedListener<Object> {
    public final RecordListFetcher fetcher;

    public ListDoneHandler(RecordListFetcher loader) {
        this.fetcher = loader;
    }

    @Override
    public final void onRequestFinished(Request<Object> request) {
        // A null callback drops the report; on failure the list may be empty.
        if (fetcher.callback != null) {
            fetcher.callback.onRecords(fetcher.records);
        }
    }
}
