/*
 * Deletes one account of the current room from a popup action and then brings the fragment's local
 * state into line with it. After the permission gates pass, it sends a delete message over
 * SocketClient and, without waiting for any reply, removes the account from the fragment's lists.
 * It then recounts the per-role tallies and rewrites the total and checkbox labels. Every piece of
 * state it touches is a public field of the fragment reached through owner.
 */
package app.account.manage;

import android.view.View;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.soldeza.chat.R;
import com.soldeza.chat.socket.SocketService.SocketClient;

import java.util.ArrayList;

import strings.StringDecoder;
import util.StringBuilderHelper;
import app.chat.settings.AccountInfo;
import app.chat.ui.ChatRegistry;

public final class DeleteAccountClickListener implements View.OnClickListener {
    public final AccountActionHandler owner;
    public final PopupWindow popup;
    /**
     * Index into the adapter's current list at the time the popup was built; it is resolved
     * through getAccount each time it is read.
     */
    public final int position;

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        popup.dismiss();
        // Same per-role gate as editing: role 1 needs canEdit, 2 needs canShare, 3 needs
        // canExport, and 4 or 5 need canImport. With no current user nothing is deleted.
        if (ChatRegistry.currentUser == null || ((!ChatRegistry.currentUser.permissions.canEdit && this.owner.fragment.accountAdapter.getAccount(this.position).role == 1) || ((!ChatRegistry.currentUser.permissions.canShare && this.owner.fragment.accountAdapter.getAccount(this.position).role == 2) || ((!ChatRegistry.currentUser.permissions.canExport && this.owner.fragment.accountAdapter.getAccount(this.position).role == 3) || (!ChatRegistry.currentUser.permissions.canImport && (this.owner.fragment.accountAdapter.getAccount(this.position).role == 4 || this.owner.fragment.accountAdapter.getAccount(this.position).role == 5)))))) {
            Toast.makeText(this.owner.fragment.getContext(), this.owner.fragment.getString(R.string.you_dent_have_permissions), Toast.LENGTH_SHORT).show();
            return;
        }
        // With permissions disabled in the theme settings, only users whose role is 6 or more
        // may delete.
        if (!ChatRegistry.roomSettings.allowAddMaster && ChatRegistry.currentUser.role < 6) {
            Toast.makeText(this.owner.fragment.getContext(), this.owner.fragment.getString(R.string.permissions_disabled_by_master), Toast.LENGTH_SHORT).show();
            return;
        }
        // The message is built as two decoded prefix parts, then the account's name, its role and
        // the room id, each added through a helper with its own decoded key. The current user's
        // name and a decoded suffix come last. Changing this order changes the text that is sent.
        StringBuilder stringBuilder = new StringBuilder()
                .append(StringDecoder.decode(-182357987896775L))
                .append(StringDecoder.decode(-182400937569735L));
        StringBuilderHelper.appendString(stringBuilder, this.owner.fragment.accountAdapter.getAccount(this.position).name, -182499721817543L);
        StringBuilderHelper.appendInt(stringBuilder, this.owner.fragment.accountAdapter.getAccount(this.position).role, -182461067111879L);
        StringBuilderHelper.appendInt(stringBuilder, ChatRegistry.currentRoom.id, -182010095545799L);
        stringBuilder.append(ChatRegistry.currentUser.name)
                .append(StringDecoder.decode(-181971440840135L));

        // The message is sent before the local update. The lists below change whatever the server
        // later does with it.
        SocketClient.send(stringBuilder.toString());
        Toast.makeText(this.owner.fragment.getContext(), R.string.account_has_been_deleted, Toast.LENGTH_SHORT).show();
        popup.dismiss();
        ManageAccountFragment fragment = this.owner.fragment;
        // While filteredAccounts holds entries, the account is removed from it and from the full
        // list; otherwise from the full list alone. remove(Object) drops the first element that
        // equals() the argument.
        ArrayList<AccountInfo> shownAccounts = fragment.filteredAccounts.size() != 0 ? fragment.filteredAccounts : fragment.accounts;
        // The account is read once, before any removal. Removing it shifts the adapter's list, so
        // a later getAccount(position) would return a different row.
        AccountInfo deleted = this.owner.fragment.accountAdapter.getAccount(this.position);
        shownAccounts.remove(deleted);
        fragment.accounts.remove(deleted);
        // The total is taken from the full list after removal, not from the filtered list the
        // adapter may be showing.
        fragment.totalText.setText(StringDecoder.decode(-182070225087943L) + fragment.accounts.size() + StringDecoder.decode(-182164714368455L));
        // The tallies are zeroed and rebuilt from the whole list rather than decremented. A role
        // outside 1 to 6 falls in no tally but still counts in the total. For example, roles
        // [1,1,2,5,7] give member 2, admin 1, super admin 0 and master 1, with a total of 5.
        this.owner.fragment.memberCount = 0;
        this.owner.fragment.adminCount = 0;
        this.owner.fragment.superAdminCount = 0;
        this.owner.fragment.masterCount = 0;
        for (AccountInfo accountInfo : this.owner.fragment.accounts) {
            if (accountInfo.role == 1) {
                this.owner.fragment.memberCount++;
            }
            if (accountInfo.role == 2) {
                this.owner.fragment.adminCount++;
            }
            if (accountInfo.role == 3) {
                this.owner.fragment.superAdminCount++;
            }
            if (accountInfo.role >= 4 && accountInfo.role <= 6) {
                this.owner.fragment.masterCount++;
            }
        }
        // Each label is a decoded prefix, the count, then a decoded suffix. These are the same
        // pieces the fragment uses, so the labels match what a fresh load shows.
        this.owner.fragment.memberCheckBox.setText(StringDecoder.decode(-182156124433863L) + this.owner.fragment.memberCount + StringDecoder.decode(-182113174760903L));
        this.owner.fragment.adminCheckBox.setText(StringDecoder.decode(-182242023779783L) + this.owner.fragment.adminCount + StringDecoder.decode(-182203369074119L));
        this.owner.fragment.superAdminCheckBox.setText(StringDecoder.decode(-182194779139527L) + this.owner.fragment.superAdminCount + StringDecoder.decode(-182834729266631L));
        this.owner.fragment.masterCheckBox.setText(StringDecoder.decode(-182826139332039L) + this.owner.fragment.masterCount + StringDecoder.decode(-182920628612551L));
        // This refreshes whichever list the adapter points at, filtered or full. Both have already
        // lost the account.
        this.owner.fragment.accountAdapter.notifyDataSetChanged();
    }

    /**
     * Captured per popup, so the position stays fixed even if the list changes before the click.
     */
    public DeleteAccountClickListener(AccountActionHandler owner, PopupWindow popup, int position) {
        this.owner = owner;
        this.popup = popup;
        this.position = position;
    }
}
