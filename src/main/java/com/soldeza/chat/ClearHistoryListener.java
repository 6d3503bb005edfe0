/*
 * Handles a menu click that clears a private chat's history. When the activity has a private chat
 * user, each registry private chat whose settings name matches that user gets an empty accounts
 * list. The adapter's messages are then re-fetched for that name and the list is redrawn, and the
 * popup is dismissed in every case.
 */
package com.soldeza.chat;

import android.view.View;
import android.widget.PopupWindow;

import app.chat.settings.RoomUser;
import app.chat.ui.ChatRegistry;
import app.chat.ui2.MessageAdapter;

import java.util.ArrayList;

public final class ClearHistoryListener implements View.OnClickListener {
    public final ChatActivity$MessageMenu menu;
    public final PopupWindow popup;

    @Override
    public final void onClick(View v) {
        // Null means no private chat is open, so nothing is cleared and only the popup closes.
        RoomUser privateUser = this.menu.activity.privateChatUser;
        if (privateUser != null) {
            String groupName = privateUser.name;
            for (int i = 0; i < ChatRegistry.privateChats.size(); i++) {
                if (ChatRegistry.privateChats.get(i).settings.name.equals(groupName)) {
                    ChatRegistry.privateChats.get(i).accounts = new ArrayList<>();
                }
            }
            MessageAdapter adapter = this.menu.activity.privateChatAdapter;
            adapter.messages = ChatRegistry.getPrivateMessages(this.menu.activity.privateChatUser.name);
            adapter.notifyDataSetChanged();
            this.menu.activity.privateChatAdapter.notifyDataSetChanged();
        }
        this.popup.dismiss();
    }

    public ClearHistoryListener(ChatActivity$MessageMenu menu, PopupWindow window) {
        this.menu = menu;
        this.popup = window;
    }
}
