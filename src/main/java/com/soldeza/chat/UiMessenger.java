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
     * argument order changes to message, then user id.
     */
    public final void postToMainThread(int userId, String message) {
        new Handler(Looper.getMainLooper()).post(new BannedNotifyRunnable(this, message, userId));
    }
}
