/*
 * Adapter action listener for banned users; it only keeps the fragment it was created for.
 */
package app.account.manage;

import app.chat.ui2.BannedUserAdapter;

public final class BanActionListener implements BannedUserAdapter.BannedUserActionListener {


    public final BannedUsersFragment fragment;

    public BanActionListener(BannedUsersFragment fragment) {
        this.fragment = fragment;
    }

}
