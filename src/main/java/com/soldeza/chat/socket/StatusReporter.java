package com.soldeza.chat.socket;

import android.os.SystemClock;

import com.soldeza.chat.ChatActivity;

import app.chat.ui.ChatRegistry;

import strings.StringDecoder;
import util.StringBuilderHelper;

/**
 * The command is built from the current user before the sleep, so later changes are not sent. run
 * blocks the calling thread for delaySeconds (5 gives 5000 ms) and sends only if the current user is
 * still muted then.
 */
public  class StatusReporter implements Runnable{
    public final int delaySeconds;

    public StatusReporter(int delaySeconds) {
        this.delaySeconds = delaySeconds;
    }

    @Override
    public void run() {
        StringBuilder command = new StringBuilder();
        command.append(StringDecoder.decode(-74137696939463L));
        StringBuilderHelper.appendField(command,ChatRegistry.currentUser.name, -73725380079047L);
        StringBuilderHelper.appendField(command,ChatRegistry.currentUser.status, -73686725373383L);
        StringBuilderHelper.appendRaw(command,ChatRegistry.currentRoom.id, -73785509621191L);
        SystemClock.sleep(delaySeconds * 1000);
        if(ChatActivity.currentUserMuted){
            SocketService.SocketClient.send(command.toString());
        }
    }
}
