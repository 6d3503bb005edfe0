/*
 * Sends one game message over the socket for each accepted tap and flips the chat's emoji toggle.
 * The message is built from decoded literals around the current user's name, the current room id
 * and the user's url, which appears twice. sendInProgress is the only state. onClick sets it, then
 * hands this listener to a runnable posted a second later on a Handler bound to the thread that
 * handled the tap.
 */
package com.soldeza.chat;

import android.os.Handler;
import android.view.View;

import util.StringBuilderHelper;

import app.chat.ui.ChatRegistry;

import com.soldeza.chat.socket.SocketService;

import strings.StringDecoder;

/**
 * Same flow as LuckyGameClickListener, but with its own encoded pieces and its own flag, so the two
 * buttons throttle each other not at all.
 */
public final class RockGameClickListener implements View.OnClickListener {
    public final ChatActivity activity;
    /**
     * While true, taps are dropped: nothing is sent and the toggle stays as it is.
     */
    public boolean sendInProgress;

    public RockGameClickListener(ChatActivity activity) {
        this.activity = activity;
        sendInProgress = false;
    }

    @Override
    public final void onClick(View view) {
        if (!sendInProgress) {
            sendInProgress = true;
            // The toggle flips once per accepted click, before the message is sent; clicks dropped
            // by the flag do not flip it.
            activity.emojiToggle.setChecked(!activity.emojiToggle.isChecked());
            StringBuilder builder = new StringBuilder();
            // Each helper call appends its value and then the literal for its id, so the text
            // reads: literal, name, literal, room id, literal, url, literal, url, literal.
            builder.append(StringDecoder.decode(-233206105714119L));
            StringBuilderHelper.appendValue(builder, ChatRegistry.currentUser.name, -233330659765703L);
            StringBuilderHelper.appendField(builder, ChatRegistry.currentRoom.id, -233979199827399L);
            StringBuilderHelper.appendField(builder, ChatRegistry.currentUser.url, -234043624336839L);
            SocketService.SocketClient.send(builder
                    .append(ChatRegistry.currentUser.url)
                    .append(StringDecoder.decode(-234004969631175L))
                    .toString());
            // Allow the next click only after a second
            new Handler().postDelayed(new ResetSecondSendFlagRunnable(this), 1000L);
        }
    }
}
