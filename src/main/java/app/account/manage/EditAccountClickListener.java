package app.account.manage;

import android.content.Intent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.soldeza.chat.R;
import com.soldeza.chat.RoomManage.EditAccountActivity;

import app.chat.ui.ChatRegistry;

/**
 * Opens the edit screen for the account at a fixed adapter position, after two permission gates.
 */
public final class EditAccountClickListener implements View.OnClickListener {
    public final AccountActionHandler owner;
    public final PopupWindow popup;
    public final int position;

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        popup.dismiss();
        // Role 1 needs canEdit, 2 needs canShare, 3 needs canExport, and 4 or 5 need canImport;
        // other roles pass. With no current user the edit is refused too. getAccount reads the
        // adapter's current list, which may be the filtered one.
        if (ChatRegistry.currentUser == null || ((!ChatRegistry.currentUser.permissions.canEdit && this.owner.fragment.accountAdapter.getAccount(this.position).role == 1) || ((!ChatRegistry.currentUser.permissions.canShare && this.owner.fragment.accountAdapter.getAccount(this.position).role == 2) || ((!ChatRegistry.currentUser.permissions.canExport && this.owner.fragment.accountAdapter.getAccount(this.position).role == 3) || (!ChatRegistry.currentUser.permissions.canImport && (this.owner.fragment.accountAdapter.getAccount(this.position).role == 4 || this.owner.fragment.accountAdapter.getAccount(this.position).role == 5)))))) {
            Toast.makeText(this.owner.fragment.getContext(), this.owner.fragment.getString(R.string.you_dent_have_permissions), Toast.LENGTH_SHORT).show();
            return;
        }
        // With permissions disabled in the theme settings, only users whose role is 6 or more
        // get through.
        if (!ChatRegistry.roomSettings.allowAddMaster && ChatRegistry.currentUser.role < 6) {
            Toast.makeText(this.owner.fragment.getContext(), this.owner.fragment.getString(R.string.permissions_disabled_by_master), Toast.LENGTH_SHORT).show();
            return;
        }
        // The account is handed over through a static field, set before the activity starts.
        EditAccountActivity.account = this.owner.fragment.accountAdapter.getAccount(this.position);
        ManageAccountFragment fragment = this.owner.fragment;
        Intent intent = new Intent(fragment.getContext(), EditAccountActivity.class);
        // ManageAccountFragment.onActivityResult checks request code 8 before it reloads.
        fragment.startActivityForResult(intent, 8);
    }

    public EditAccountClickListener(AccountActionHandler owner, PopupWindow popup, int position) {
        this.owner = owner;
        this.popup = popup;
        this.position = position;
    }
}
