/*
 * Runs one join event on the users fragment read from the host's activity. That fragment and its
 * adapter are used without a null check, so both must exist by then. The connected-count label is
 * static on ChatActivity and is set from the list size.
 */
package com.soldeza.chat;

import app.chat.ui.ChatRegistry;
import app.chat.settings.RoomUser;

/**
 * Adds a joining user to the shared users list, then plays the join sound if allowed.
 */
public final class UserJoinedRunnable implements Runnable
{
    public final ChatActivityUserEventListener host;
    public final RoomUser user;

    public UserJoinedRunnable(ChatActivityUserEventListener activityHost, RoomUser joiningUser) {
        host = activityHost;
        user = joiningUser;
    }

    public final void run() {
        UsersFragment fragment = host.activity.usersFragment;
        // A name that is already registered is not added again, so the list and count stay
        // unchanged; the sound below still plays.
        if (!ChatRegistry.hasUser(user.name)) {
            UsersFragment.users.add(user);
            fragment.adapter.notifyDataSetChanged();
            // The label shows the size after the add, for example "5" when four users were listed.
            ChatActivity.connectedCount.setText(String.valueOf(UsersFragment.users.size()));
        }

        /* Notification sound if someone joined the room and notification sound is enabled */
        if(host.activity.soundPool != null) {
            // Stays silent only when silentWhileTalking is set while this user is talking.
            boolean shouldPlaySound = !ChatRegistry.appSettings.silentWhileTalking || !host.activity.talking;
            // roomSoundsOff silences it in every case. play uses full volume on both channels,
            // priority 0, no loop and normal rate.
            if(!ChatRegistry.appSettings.roomSoundsOff && shouldPlaySound)
                host.activity.soundPool.play(host.activity.addSound, 1, 1, 0, 0, 1);
        }
    }
}
