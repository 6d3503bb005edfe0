/*
 * Carries a ChatActivity and a bitmap, and when run hands a ShowSendPictureDialogTask to that
 * activity's UI thread so the send confirmation appears there.
 */
package com.soldeza.chat;

import android.graphics.Bitmap;

public final class PostPictureRunnable implements Runnable {
    public final ChatActivity activity;
    public final Bitmap bitmap;

    public PostPictureRunnable(ChatActivity activity, Bitmap bitmap) {
        this.activity = activity;
        this.bitmap = bitmap;
    }

    @Override
    public final void run() {
        activity.runOnUiThread(new ShowSendPictureDialogTask(this));
    }
}
