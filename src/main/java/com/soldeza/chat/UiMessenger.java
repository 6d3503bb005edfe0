package com.soldeza.chat;

import android.os.Handler;
import android.os.Looper;

public final class UiMessenger {
    public final ChatActivity activity;

    public UiMessenger(ChatActivity activity) {
        this.activity = activity;
    }

    /**
     * Callable from any thread; BannedNotifyRunnable always runs on the main looper. Note the
     * argument order changes to bannedBy, then duration.
     */
    public final void postToMainThread(int duration, String bannedBy) {
        new Handler(Looper.getMainLooper()).post(new BannedNotifyRunnable(this, bannedBy, duration));
    }
}
