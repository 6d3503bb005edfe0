/*
 * Runnable that reacts to a ban. It detaches the chat listener, closes voice sending, resets voice
 * receiving and turns off auto-reconnect, then shows a notice naming who banned the user and for
 * how long. Confirming the notice clears ChatRegistry.exitMessage, leaves the room and finishes
 * the chat activity; cancel does nothing.
 */
package com.soldeza.chat;

import com.soldeza.chat.socket.SocketService;

import strings.StringDecoder;
import app.chat.ui.ChatRegistry;
import util.StringBuilderHelper;

public final class BannedNotifyRunnable implements Runnable
{
public final UiMessenger owner;
public final String bannedBy;
/**
 * Passed to ChatActivity.formatDuration to build the duration shown in the notice.
 */
public final int duration;


    public BannedNotifyRunnable(UiMessenger owner,String bannedBy, int duration)
    {
        this.owner= owner;
        this.bannedBy= bannedBy;
        this.duration= duration;
    }

@Override
public void run()
        {
            // These teardown steps run before the dialog is built, so the connection state is
            // changed whether or not the user ever confirms the notice.
            SocketService.chatListener= null;
            SocketService.voiceSender.closeSocket();
            SocketService.voiceReceiver.reset();
            SocketService.SocketClient.autoReconnect=false;
            StringBuilder builder=new StringBuilder();
            builder.append(owner.activity.getResources().getString(R.string.you_have_been_banned_by));
            builder.append(StringDecoder.decode(-235637057203655L));
            StringBuilderHelper.appendText(builder, bannedBy, -235628467269063L);
            // Text is the banned-by label, the banner's name, the duration label and the formatted
            // duration. It is also kept in ChatRegistry.exitMessage until confirm.
            String banned=ChatRegistry.exitMessage=builder.append(owner.activity.getResources().getString(R.string.duration)).append(StringDecoder.decode(-235619877334471L)).append(ChatActivity.formatDuration(duration)).toString();

            new AlertDialogFragment(banned, 1, new AlertDialogFragment.AlertListener() {
        @Override
        public void onConfirm()
        {
            ChatRegistry.exitMessage=null;
            // The room is left before finish() is called, while the activity it is given still
            // exists.
            ChatActivity.leaveRoom(owner.activity);
            owner.activity.finish();
            }

        @Override
        public void onCancel() {

        }
    }).show(owner.activity.getSupportFragmentManager(), null);
}
}
