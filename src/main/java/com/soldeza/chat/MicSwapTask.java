/*
 * Swaps two users' mic queue places and refreshes the shared user list and this device's mic
 * controls; every other kind does nothing.
 */
package com.soldeza.chat;

import android.app.Activity;

import com.soldeza.chat.socket.SocketService;

import app.chat.settings.RoomUser;
import app.chat.ui.ChatRegistry;

/**
 * Runs on the chat screen's thread. Kind 6 is the mic handed from the first user to the second:
 * the two swap their places in the mic queue, the list is sorted again and the countdown follows
 * the new speaker.
 */
public final class MicSwapTask implements Runnable {
    public final Activity activity;
    public final RoomUser first;
    public final RoomUser second;
    public final int kind;

    public MicSwapTask(Activity activity, RoomUser first, RoomUser second, int kind) {
        this.activity = activity;
        this.first = first;
        this.second = second;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            case 6: {
                ChatActivity chat = (ChatActivity) activity;
                // A plain swap through a temporary: places 1 and 3 become 3 and 1.
                int place = first.micQueuePlace;
                first.micQueuePlace = second.micQueuePlace;
                second.micQueuePlace = place;
                // The shared static list is sorted again before the adapter is told, so the rows
                // follow the new places.
                UsersFragment.sortUsers(UsersFragment.users);
                chat.usersFragment.adapter.notifyDataSetChanged();
                RoomUser me = ChatRegistry.currentUser;
                if (me.name.equals(first.name) || me.name.equals(second.name)) {
                    // Read from the registry's entry for this user, not from first or second; any
                    // place from 1 up counts as queued.
                    boolean queued = ChatRegistry.findUserByName(me.name).micQueuePlace >= 1;
                    chat.micContainer.setBackgroundResource(queued ? R.drawable.pressed_background : 0);
                    chat.micToggle.setChecked(queued);
                    // The one who handed the mic over stops sending.
                    if (me.name.equals(first.name)) {
                        SocketService.voiceSender.reset();
                    }
                }
                // Runs for every swap, whether or not this device took part.
                chat.resumeSpeaker();
                break;
            }
        }
    }
}
