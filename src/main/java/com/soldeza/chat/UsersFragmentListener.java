package com.soldeza.chat;

import app.chat.ui2.UsersAdapter;

/**
 * Holds the fragment so row menus can reach its views and popups.
 */
public final class UsersFragmentListener implements UsersAdapter.UserActionListener {
    public final UsersFragment fragment;

    public UsersFragmentListener(UsersFragment usersFragment) {
        this.fragment = usersFragment;
    }
}
