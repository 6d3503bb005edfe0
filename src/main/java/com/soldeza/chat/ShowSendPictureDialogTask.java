/*
 * Shows, on the UI thread, an AlertDialogFragment asking whether to send the picture.
 */
package com.soldeza.chat;

public final class ShowSendPictureDialogTask implements Runnable {
    public final PostPictureRunnable postPicture;

    public ShowSendPictureDialogTask(PostPictureRunnable postPicture) {
        this.postPicture = postPicture;
    }

    @Override
    public final void run() {
        String message = postPicture.activity.getResources().getString(R.string.do_you_want_to_send_this_picture);
        // The callback keeps this task, so on confirm it reads the bitmap and activity back
        // through postPicture.
        new AlertDialogFragment(message, 2, new PictureSendConfirmCallback(this))
                .show(postPicture.activity.getSupportFragmentManager(), null);
    }
}
