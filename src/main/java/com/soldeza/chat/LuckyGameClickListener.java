/*
 * On an accepted tap, the listener builds a message from a decoded opening, the current user's
 * name, the room id and the user's url as helper fields, then the url and a decoded closing, and
 * sends it with SocketClient.send; a flag reset by a delayed task spaces the sends.
 */
package com.soldeza.chat;

import android.os.Handler;
import android.view.View;

import util.StringBuilderHelper;

import app.chat.ui.ChatRegistry;

import com.soldeza.chat.socket.SocketService;

import strings.StringDecoder;

/**
 * Sends one socket message built from the current user's name, room, session token and id, at most
 * once per second per listener.
 */
public final class LuckyGameClickListener implements View.OnClickListener {
    public final ChatActivity activity;
    /**
     * Touched only on the main thread: in onClick and in the delayed reset, which runs on the
     * Handler created in onClick.
     */
    public boolean sendInProgress;

    public LuckyGameClickListener(ChatActivity activity) {
        this.activity = activity;
        sendInProgress = false;
    }

    @Override
    public final void onClick(View view) {
        // Clicks are dropped while sendInProgress is true. The flag is set before sending and
        // cleared only by ResetSendFlagRunnable.
        if (!sendInProgress) {
            sendInProgress = true;
            // The emoji toggle flips on every accepted tap.
            activity.emojiToggle.setChecked(!activity.emojiToggle.isChecked());
            // SocketClient.send, used below, drops every line until the login is accepted, so taps
            // before that send nothing yet still start the one-second wait.
            StringBuilder builder = new StringBuilder();
            builder.append(StringDecoder.decode(-233412264144327L));
            StringBuilderHelper.appendValue(builder, ChatRegistry.currentUser.name, -233532523228615L);
            StringBuilderHelper.appendField(builder, ChatRegistry.currentRoom.id, -233631307476423L);
            StringBuilderHelper.appendField(builder, ChatRegistry.currentUser.url, -233145976171975L);
            // The user id and the closing piece are appended after the helper-added fields, so
            // their order in the message is fixed.
            SocketService.SocketClient.send(builder
                    .append(ChatRegistry.currentUser.url)
                    .append(StringDecoder.decode(-233107321466311L))
                    .toString());
            // Allow the next click only after a second
            new Handler().postDelayed(new ResetSendFlagRunnable(this), 1000L);
        }
    }
}
