/*
 * Cancels the dialog the pressed button belongs to and never reads the button id, so any button
 * wired to this listener does the same.
 */
package com.soldeza.chat;

import android.content.DialogInterface;

/**
 * Negative-button handler for the report dialog. cancel() dismisses the dialog.
 */
public final class ReportCancelListener implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(final DialogInterface dialog, final int id) {
        dialog.cancel();
    }
}
