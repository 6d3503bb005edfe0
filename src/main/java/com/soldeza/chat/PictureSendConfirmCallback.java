/*
 * On confirm, uploads the bitmap held by the task's PostPictureRunnable to that ChatActivity's
 * uploadUrl with 80 and hands the result to a new PictureUploadCallback.
 */
package com.soldeza.chat;

import app.lobby.PictureUploader;

public final class PictureSendConfirmCallback implements AlertDialogFragment.AlertListener {
    public final ShowSendPictureDialogTask task;

    public PictureSendConfirmCallback(ShowSendPictureDialogTask task) {
        this.task = task;
    }

    @Override
    public final void onConfirm() {
        PostPictureRunnable postPicture = task.postPicture;
        // The activity and bitmap are both read from the same PostPictureRunnable that started the
        // dialog.
        new PictureUploader(postPicture.activity, postPicture.activity.uploadUrl, task.postPicture.bitmap, 80,
                new PictureUploadCallback());
    }

    @Override
    public final void onCancel() {
    }
}
