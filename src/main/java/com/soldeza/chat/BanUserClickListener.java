/*
 * Click handler that asks for confirmation before banning a room user. On confirm it builds one
 * text message and sends it through SocketService.SocketClient. The message holds encoded
 * literals, the target user's url, name and email, the current room id, and the current user's
 * name and url. The popup is dismissed right after the dialog is shown, without waiting for the
 * answer, and cancel does nothing.
 */
package com.soldeza.chat;

import android.view.View;

import com.soldeza.chat.socket.SocketService;

import app.chat.settings.RoomUser;
import strings.StringDecoder;
import app.chat.ui.ChatRegistry;
import util.StringBuilderHelper;

public final class BanUserClickListener implements View.OnClickListener {
    public final UsersFragment.UsersFragmentListener owner;
    public final RoomUser user;

    public BanUserClickListener(UsersFragment.UsersFragmentListener owner, RoomUser user) {
        this.owner= owner;
        this.user= user;
    }

    @Override
    public void onClick(View value) {
        String bannedSure= owner.fragment.getString(R.string.are_you_sure_to_ban_this_user);
        // This dialog passes 2 as its second argument, while the notice-only dialogs in the other
        // listeners pass 1 with no listener.
        new AlertDialogFragment(bannedSure, 2, new AlertDialogFragment.AlertListener() {
            @Override
            public void onConfirm() {
                StringBuilder builder=new StringBuilder();
                builder.append(StringDecoder.decode(-78299520249287L));
                // Each appendText or appendValue call adds one field with its own decoded literal,
                // so the order of these lines is the layout of the message and reordering them
                // changes what is sent.
                StringBuilderHelper.appendText(builder, user.url, -78991009983943L);
                StringBuilderHelper.appendText(builder, user.name, -79089794231751L);
                StringBuilderHelper.appendText(builder, user.email, -79051139526087L);
                StringBuilderHelper.appendValue(builder, ChatRegistry.currentRoom.id, -79149923773895L);
                StringBuilderHelper.appendText(builder, ChatRegistry.currentUser.name, -79111269068231L);
                // The current user's url is the last field and is appended without a helper,
                // followed only by the closing literal.
                builder.append(ChatRegistry.currentUser.url);
                builder.append(StringDecoder.decode(-78660297502151L));
                SocketService.SocketClient.send(builder.toString());
            }

            @Override
            public void onCancel() {

            }
        }).show(owner.fragment.getParentFragmentManager(), null);
        owner.fragment.popupWindow.dismiss();
    }
}
