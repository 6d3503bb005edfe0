/*
 * Dialog listener whose confirm clears ChatRegistry.lastSender to null, while cancel does nothing.
 */
package com.soldeza.chat;

import app.chat.ui.ChatRegistry;

public final class ClearSessionCallback implements AlertDialogFragment.AlertListener {
    @Override
    public final void onConfirm() {
        ChatRegistry.lastSender = null;
    }

    @Override
    public final void onCancel() {
    }
}
