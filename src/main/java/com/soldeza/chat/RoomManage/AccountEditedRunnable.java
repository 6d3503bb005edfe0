/*
 * Shows a short toast saying the account has been edited, using the activity held by the
 * RoomManagementListener passed to the constructor as its context.
 */
package com.soldeza.chat.RoomManage;

import android.widget.Toast;

import com.soldeza.chat.R;

public final class AccountEditedRunnable implements Runnable {
    public final RoomManagementActivity.RoomManagementListener host;

    public AccountEditedRunnable(RoomManagementActivity.RoomManagementListener host) {
        this.host = host;
    }

    @Override
    public final void run() {
        Toast.makeText(host.activity, R.string.account_has_been_edited, Toast.LENGTH_SHORT).show();
    }
}
