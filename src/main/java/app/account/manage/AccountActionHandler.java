/*
 * Gives the adapter's account row actions a handle on the fragment, whose lists, counts and views
 * they change.
 */
package app.account.manage;

import app.chat.ui2.AccountManageAdapter;

public final class AccountActionHandler implements AccountManageAdapter.AccountActionListener {
    public final ManageAccountFragment fragment;

    public AccountActionHandler(ManageAccountFragment fragment) {
        this.fragment = fragment;
    }
}
