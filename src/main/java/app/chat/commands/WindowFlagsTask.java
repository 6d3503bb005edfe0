/*
 * Carries a kind, a flag mask and an activity to the thread that runs it, where one Window call
 * applies the mask.
 */
package app.chat.commands;

import android.app.Activity;

/**
 * The chat handler's two display commands, run on the activity's thread: kind 1 sets the window
 * flags in value, kind 0 clears them.
 */
public final class WindowFlagsTask implements Runnable {
    public final int kind;
    public final int value;
    public final Activity activity;

    public WindowFlagsTask(int kind, int value, Activity activity) {
        this.kind = kind;
        this.value = value;
        this.activity = activity;
    }

    @Override
    public void run() {
        // Any kind other than 0 or 1 does nothing, and value may hold several flags ORed together.
        switch (kind) {
            case 1:
                activity.getWindow().addFlags(value);
                break;
            case 0:
                activity.getWindow().clearFlags(value);
                break;
        }
    }
}
