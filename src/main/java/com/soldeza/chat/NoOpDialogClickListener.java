/*
 * Dialog button listener that does nothing, so pressing its button only closes the dialog, as
 * AlertDialog buttons do by default.
 */
package com.soldeza.chat;

import android.content.DialogInterface;

public final class NoOpDialogClickListener implements DialogInterface.OnClickListener {
    @Override
    public void onClick(DialogInterface dialog, int id) {

    }
}
