/*
 * Dialog button listener with an empty body, for buttons that need no action of their own.
 */
package app.chat.ui;

import android.content.DialogInterface;

public final class NoOpDialogListener implements DialogInterface.OnClickListener {
	@Override
	public void onClick(DialogInterface dialog, int which) {
	}
}
