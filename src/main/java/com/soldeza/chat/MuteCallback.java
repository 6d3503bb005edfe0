/*
 * Listens to the mute warning dialog: confirming clears ChatRegistry.lastWarning, while cancelling
 * leaves it stored.
 */
package com.soldeza.chat;

import app.chat.ui.ChatRegistry;

public final class MuteCallback implements AlertDialogFragment.AlertListener {
    @Override
    public final void onConfirm() {
        /* Forget the stored warning */
        ChatRegistry.lastWarning = null;
    }

    @Override
    public final void onCancel()
    {
    }
}
