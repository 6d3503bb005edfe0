package app.lobby;

public final class ListDoneHandler implements b2.n_2.b_2<Object> {
    public final RecordListFetcher fetcher;

    public ListDoneHandler(RecordListFetcher loader) {
        this.fetcher = loader;
    }

    /**
     * Passes the live records list, so later parses change what the callback holds.
     */
    @Override
    public final void a() {
        if (fetcher.callback != null) {
            fetcher.callback.onRecords(fetcher.records);
        }
    }
}
