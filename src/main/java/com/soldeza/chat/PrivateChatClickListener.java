/*
 * Click handler that tries to open a private chat with a room user. It checks the user's
 * privateMuted flag first, then compares the room's privateChatPermission with the current user's
 * role. Allowed cases call enterPrivateChat on the hosting ChatActivity with the adapter item at
 * position, and denied cases show a one-button notice. The users popup is dismissed on every path.
 */
package com.soldeza.chat;

import android.view.View;

import app.chat.settings.RoomUser;
import app.chat.ui.ChatRegistry;

public final class PrivateChatClickListener implements View.OnClickListener {
    public final UsersFragment.UsersFragmentListener owner;
    public final RoomUser user;
    /**
     * Adapter index of the tapped row; enterPrivateChat receives adapter.getItem(position), not
     * the user field.
     */
    public final int position;

    public PrivateChatClickListener(UsersFragment.UsersFragmentListener owner, RoomUser user, int position) {
        this.owner= owner;
        this.user= user;
        this.position= position;
    }

    @Override
    public void onClick(View value) {
    // A privateMuted of 1 blocks private chat whatever the mode.
    if(user.privateMuted ==1)
    {
        new AlertDialogFragment(owner.fragment.getString(R.string.this_user_is_blocked_from_private), 1, null).show(owner.fragment.getParentFragmentManager(), null);
        owner.fragment.popupWindow.dismiss();
        return;
    }
    // Stays null when the chat is opened or the permission value matches no case. For example, a
    // value of 4 shows no dialog and only closes the popup.
    String message=null;
    switch (ChatRegistry.roomSettings.privateChatPermission)
    {
        // Permission 1 needs role 1 or higher and permission 2 needs role 2 or higher. For
        // example, role 1 under permission 2 gets the moderators-only message.
        case 1:
            if(ChatRegistry.currentUser.role>=1)
                ((ChatActivity) owner.fragment.getActivity()).enterPrivateChat(owner.fragment.adapter.getItem(position));
            else message= owner.fragment.getString(R.string.private_chat_members_moderators);
            break;

        case 2:
            if(ChatRegistry.currentUser.role>=2)
                ((ChatActivity) owner.fragment.getActivity()).enterPrivateChat(owner.fragment.adapter.getItem(position));
            else message= owner.fragment.getString(R.string.private_chat_moderators_only);
            break;

        case 3:
            message= owner.fragment.getString(R.string.private_chat_disabled);
            break;

        // Permission 0 opens the chat for any role.
        case 0:
            ((ChatActivity) owner.fragment.getActivity()).enterPrivateChat(owner.fragment.adapter.getItem(position));
            break;
    }

    if(message!=null)
        new AlertDialogFragment(message, 1, null).show(owner.fragment.getParentFragmentManager(), null);

    owner.fragment.popupWindow.dismiss();
    }
}
