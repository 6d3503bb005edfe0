/*
 * Holds one row's owner and user; both the ignore setting and the popup are reached through
 * owner.fragment, so that fragment must exist when the row is tapped.
 */
package com.soldeza.chat;

import android.view.View;

import app.chat.settings.RoomUser;

/**
 * Passes true to setUserIgnored for this user's name, then dismisses the fragment's shared popup.
 */
public final class IgnoreUserClickListener implements View.OnClickListener {
    public final UsersFragment.UsersFragmentListener owner;
    public final RoomUser user;

    public IgnoreUserClickListener(UsersFragment.UsersFragmentListener owner, RoomUser user) {
        this.owner= owner;
        this.user= user;
    }

    @Override
    public void onClick(View value) {
        owner.fragment.setUserIgnored(user.name, true);
        owner.fragment.popupWindow.dismiss();
    }
}
