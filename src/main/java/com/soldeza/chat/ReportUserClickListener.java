/*
 * Click handler for the report action. It shows a yes/no dialog that cannot be dismissed without a
 * button; yes shows a long toast, and no closes the dialog through a listener that does nothing.
 * The users popup is dismissed right after the dialog appears.
 */
package com.soldeza.chat;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Toast;

public final class ReportUserClickListener implements View.OnClickListener {
    public final UsersFragment.UsersFragmentListener owner;

    public ReportUserClickListener(UsersFragment.UsersFragmentListener owner) {
        this.owner= owner;
    }

    @Override
    public void onClick(View value) {
        AlertDialog.Builder builder = new AlertDialog.Builder(owner.fragment.getContext());
        builder.setTitle(R.string.report_now);
        // With setCancelable(false), the back key does not close the dialog, so one of the two
        // buttons must be pressed.
        builder.setMessage(R.string.report_prou).setCancelable(false)
            .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        Toast.makeText(owner.fragment.getContext(), R.string.report_yes, Toast.LENGTH_LONG).show();
                    }
                })
            .setNegativeButton(R.string.close_no, new NoOpDialogClickListener());
        AlertDialog alert = builder.create();
        alert.show();
        owner.fragment.popupWindow.dismiss();
    }
}
