/*
 * Dialog button listener that dismisses the dialog whose button was clicked.
 */
package app.chat.ui;

import android.content.DialogInterface;

public final class DismissDialogListener implements DialogInterface.OnClickListener {
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
