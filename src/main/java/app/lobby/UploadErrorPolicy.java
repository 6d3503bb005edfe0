package app.lobby;

import static strings.StringDecoder.decode;

import app.chat.ui.ArgChecker;

/**
 * Returns 30000 from both b and c. On error it shows a decoded message through the uploader's
 * context.
 */
public final class UploadErrorPolicy implements b2.q_2 {

    public final ImageUploader2 uploader;

    public UploadErrorPolicy(ImageUploader2 uploader) {
        this.uploader = uploader;
    }

    @Override
    public final int b() {
        return 30000;
    }

    @Override
    public final int c() {
        return 30000;
    }

    @Override
    public final void a(b2.r_2 error) {
        ArgChecker.showToast(uploader.context, decode(-226536021503431L));
    }
}
