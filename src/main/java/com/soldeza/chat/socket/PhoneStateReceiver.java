/*
 * Reacts to phone call state broadcasts for the chat service. Ringing can release the chat mic and
 * reset the mic controls of the activity behind SocketService.callStateListener. Off-hook and idle
 * send the current user's call status for the current room to the server. Each branch first checks
 * that callStateListener is set, so nothing happens until the chat screen has registered its
 * handler.
 */
package com.soldeza.chat.socket;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

import com.soldeza.chat.ChatActivity;

import app.chat.ui.ChatRegistry;

import strings.StringDecoder;
import util.StringBuilderHelper;

public class PhoneStateReceiver extends BroadcastReceiver {
    public PhoneStateReceiver() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The value is matched against the TelephonyManager.EXTRA_STATE_* strings. A broadcast
        // without this extra gives null and is ignored, and any other state does nothing.
        String state =intent.getStringExtra(StringDecoder.decode(-73235753807303L));
        if (state != null) {
            // onReceive runs on the main thread, so touching the activity's views here is allowed.
            // The mic is reset only when stopTalkingOnCall is on and the user is talking.
            if (state.equals(TelephonyManager.EXTRA_STATE_RINGING)) {

                if(SocketService.callStateListener!=null){
                    // The cast requires the registered listener to be a
                    // ChatActivity.PhoneStateHandler; any other CallStateListener would throw
                    // ClassCastException here.
                    ChatActivity.PhoneStateHandler handler = (ChatActivity.PhoneStateHandler)SocketService.callStateListener;
                    if (ChatRegistry.appSettings.stopTalkingOnCall) {
                        ChatActivity activity = handler.activity;
                        if (activity.talking) {
                            ChatActivity.releaseMic(activity);
                            // After releaseMic, clearing the background and unchecking the toggle
                            // keeps the mic controls in step with the released mic.
                            handler.activity.micContainer.setBackgroundResource(0);
                            handler.activity.micToggle.setChecked(false);
                        }
                    }
                }

            } else if (state.equals(TelephonyManager.EXTRA_STATE_OFFHOOK)) {
                if(SocketService.callStateListener!=null){
                    if (ChatRegistry.appSettings.announceCalls) {
                        StringBuilder builder = new StringBuilder();
                        builder.append(StringDecoder.decode(-232875393232327L));
                        // The command is a prefix, the user name field, the room id, the status
                        // number and a closing piece, with the fixed pieces taken from
                        // StringDecoder constants.
                        StringBuilderHelper.appendField(builder, ChatRegistry.currentUser.name, -232999947283911L);
                        // Off-hook reports status 3 and idle reports 0, only when announceCalls
                        // is on. send drops both while not logged in.
                        SocketService.SocketClient.send(builder.append(ChatRegistry.currentRoom.id).append(StringDecoder.decode(-232961292578247L)).append(3)
                                .append(StringDecoder.decode(-233060076826055L)).toString());
                    }
                }

            } else if (state.equals(TelephonyManager.EXTRA_STATE_IDLE)) {
                if(SocketService.callStateListener!=null){
                    if (ChatRegistry.appSettings.announceCalls) {
                        StringBuilder builder = new StringBuilder();
                        builder.append(StringDecoder.decode(-232042169576903L));
                        StringBuilderHelper.appendField(builder, ChatRegistry.currentUser.name, -232166723628487L);
                        // Same layout as the off-hook command, with its own constants and status
                        // 0.
                        SocketService.SocketClient.send(builder.append(ChatRegistry.currentRoom.id).append(StringDecoder.decode(-232265507876295L)).append(0)
                                .append(StringDecoder.decode(-232226853170631L)).toString());
                    }
                }

            }
        }
    }
}
