/*
 * Menu action that asks for confirmation in an AlertDialog and closes the message popup. The
 * dialog cannot be cancelled by back or outside taps, so the user must pick a button. Yes shows a
 * long confirmation toast, and no runs NoOpDialogListener.
 */
package app.chat.ui;

import android.app.AlertDialog;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.soldeza.chat.R;

public final class ReportUserClickListener implements View.OnClickListener {
	private final MessageMenuListener menu;
	private final PopupWindow popup;

	public ReportUserClickListener(MessageMenuListener menu, PopupWindow popup) {
		super();
		this.menu = menu;
		this.popup = popup;
	}

	@Override
	public void onClick(View v) {
		var builder = new AlertDialog.Builder(menu.fragment.getContext());

		builder.setTitle(R.string.report_now);
		builder.setMessage(R.string.report_prou).setCancelable(false).setPositiveButton(R.string.yes,
				(dlg, i) -> Toast.makeText(menu.fragment.getContext(), R.string.report_yes, Toast.LENGTH_LONG).show()
		).setNegativeButton(R.string.close_no, new NoOpDialogListener());

		builder.create().show();
		popup.dismiss();
	}
}
