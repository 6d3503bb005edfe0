package com.soldeza.chat;

import android.view.View;

import app.chat.settings.RoomUser;

/**
 * Passes false to setUserMuted for this user, the opposite of EnableUserClickListener, then
 * dismisses the popup.
 */
public final class DisableUserClickListener implements View.OnClickListener {
    public final UsersFragment.UsersFragmentListener owner;
    public final RoomUser user;

    public DisableUserClickListener(UsersFragment.UsersFragmentListener owner, RoomUser user) {
        this.owner= owner;
        this.user= user;
    }

    @Override
    public void onClick(View value) {
        owner.fragment.setUserMuted(user.name, false);
        owner.fragment.popupWindow.dismiss();
    }
}
