package app.lobby;

public final class ThumbnailDoneHandler implements b2.n_2.b_2<Object> {
    public final ImageUploader owner;

    public ThumbnailDoneHandler(ImageUploader loader) {
        this.owner = loader;
    }

    /**
     * Reports owner.fileName as it stands. Without a callback nothing happens.
     */
    @Override
    public final void a() {
        if (owner.callback != null) {
            owner.callback.onUploaded(owner.fileName);
        }
    }
}
