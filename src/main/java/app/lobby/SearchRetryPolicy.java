package app.lobby;

import static strings.StringDecoder.decode;

import app.chat.ui.ArgChecker;

/**
 * Returns 30000 from both b and c, and shows a decoded message on error through the owner's
 * context.
 */
public final class SearchRetryPolicy implements b2.q_2 {

    public final ImageUploader owner;

    public SearchRetryPolicy(ImageUploader owner) {
        this.owner = owner;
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
        ArgChecker.showToast(owner.context, decode(-227541043850695L));
    }
}
