/*
 * Sends one message through SocketService.SocketClient, built from decoded text, the current
 * user's name and the current room id, and then closes the popup it was given.
 */
package com.soldeza.chat;

import android.view.View;
import android.widget.PopupWindow;

import com.soldeza.chat.socket.SocketService;

import strings.StringDecoder;
import util.StringBuilderHelper;
import app.chat.ui.ChatRegistry;

public final class ClearTextListener implements View.OnClickListener {
    public final PopupWindow window;

    @Override
    public final void onClick(View view) {
        StringBuilder sb = new StringBuilder();
        sb.append(StringDecoder.decode(-81215803043271L));
        sb.append(StringDecoder.decode(-81245867814343L));
        StringBuilderHelper.appendText(sb, ChatRegistry.currentUser.name, -81344652062151L);
        // The room id goes after the name and before the closing decoded piece, so moving an
        // append changes the message that is sent.
        SocketService.SocketClient.send(sb.append(ChatRegistry.currentRoom.id)
                .append(StringDecoder.decode(-81305997356487L)).toString());
        this.window.dismiss();
    }

    public ClearTextListener(PopupWindow popupWindow) {
        this.window = popupWindow;
    }
}
