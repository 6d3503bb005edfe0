/*
 * Reaches the users fragment through owner at click time, so the change and the dismissal act on
 * whichever fragment owns the popup then; only the user's name is passed on.
 */
package com.soldeza.chat;

import android.view.View;

import app.chat.settings.RoomUser;

/**
 * Passes false to setUserIgnored for this user, the opposite of IgnoreUserClickListener, then
 * dismisses the popup.
 */
public final class UnignoreUserClickListener implements View.OnClickListener {
    public final UsersFragment.UsersFragmentListener owner;
    public final RoomUser user;

    public UnignoreUserClickListener(UsersFragment.UsersFragmentListener owner, RoomUser user) {
        this.owner= owner;
        this.user= user;
    }

    @Override
    public void onClick(View value) {
        owner.fragment.setUserIgnored(user.name, false);
        owner.fragment.popupWindow.dismiss();
    }
}
