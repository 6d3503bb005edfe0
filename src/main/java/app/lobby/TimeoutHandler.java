package app.lobby;

import app.chat.ui.ArgChecker;

public final class TimeoutHandler implements b2.q_2 {
    public final ImageShareTask owner;

    public TimeoutHandler(ImageShareTask owner) {
        this.owner = owner;
    }

    /**
     * Every error that reaches this handler is reported as "Timeout", whatever its cause.
     */
    @Override
    public final void a(b2.r_2 error) {
        ArgChecker.showToast(owner.context, "Timeout");
    }

    @Override
    public final int b() {
        return 30000;
    }

    @Override
    public final int c() {
        return 30000;
    }
}
