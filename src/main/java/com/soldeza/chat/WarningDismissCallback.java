/*
 * The static ChatRegistry.warningMessage is the only state either button touches.
 */
package com.soldeza.chat;

import app.chat.ui.ChatRegistry;

/**
 * Confirming the warning dialog clears the stored warning, and cancelling leaves it in place.
 */
public final class WarningDismissCallback implements AlertDialogFragment.AlertListener {
    @Override
    public final void onConfirm() {
        ChatRegistry.warningMessage = null;
    }

    @Override
    public final void onCancel() {
    }
}
