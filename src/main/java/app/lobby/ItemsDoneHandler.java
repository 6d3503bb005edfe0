package app.lobby;

public final class ItemsDoneHandler implements b2.n_2.b_2<Object> {
    public final SearchResultLoader loader;

    public ItemsDoneHandler(SearchResultLoader loader) {
        this.loader = loader;
    }

    /**
     * Passes the live items list. Without a callback the results stay unreported.
     */
    @Override
    public final void a() {
        if (loader.callback != null) {
            loader.callback.onResults(loader.items);
        }
    }
}
