package app.lobby;

public final class UploadDoneHandler implements b2.n_2.b_2<Object> {
    public final ImageUploader2 uploader;

    public UploadDoneHandler(ImageUploader2 loader) {
        this.uploader = loader;
    }

    /**
     * Reports uploader.result as it stands, the decoded default if no response set it.
     */
    @Override
    public final void a() {
        if (uploader.callback != null) {
            uploader.callback.onResult(uploader.result);
        }
    }
}
