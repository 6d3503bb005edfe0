/*
 * Handles one leave event. It resets the open talk thread if it belongs to the departing user,
 * removes the user's entry from the shared static users list and refreshes the adapter and the
 * connected-count label. It then plays the leave sound under the same settings as a join. The
 * fragment is read from the host's activity at run time and may be missing.
 */
package com.soldeza.chat;

import app.chat.ui.ChatRegistry;

public final class UserLeftRunnable implements Runnable
{
    public final ChatActivityUserEventListener host;
    public final String name;

    public UserLeftRunnable(ChatActivityUserEventListener activityHost, String userName) {
        host = activityHost;
        name = userName;
    }

    public final void run() {
        // If the departing user's chat is the active one, it is reset before the user is removed.
        if (ChatActivity.talkThread != null && ChatActivity.talkThread.label.equals(name))
            ChatActivity.talkThread.reset();

        UsersFragment fragment = host.activity.usersFragment;
        boolean known;
        // The search and the removal run under the list's lock, so the index found still points at
        // the same entry when it is removed.
        synchronized (UsersFragment.users) {
            known = ChatRegistry.hasUser(name);
            if (known) {
                int index = -1;
                for (int i = 0; i < UsersFragment.users.size(); i++) {
                    // Exact, case-sensitive match, and the loop stops at the first hit, so a name
                    // listed twice loses only one entry per event.
                    if (UsersFragment.users.get(i).name.equals(name)) {
                        index = i;
                        break;
                    }
                }
                // The index stays -1 when hasUser reports the name but no list entry matches, and
                // then nothing is removed.
                if (index != -1) {
                    UsersFragment.users.remove(index);
                    // The users fragment or its adapter may not exist yet.
                    if (fragment != null && fragment.adapter != null)
                        fragment.adapter.notifyDataSetChanged();
                }
            }
        }
        // The count is only rewritten when the name was known.
        if (known)
            ChatActivity.connectedCount.setText(String.valueOf(UsersFragment.users.size()));

        /* Notification sound if someone left the room and notification sound is enabled */
        if(host.activity.soundPool != null) {
            // Same rule as the join sound: roomSoundsOff always silences it, and
            // silentWhileTalking silences it only while this user is talking.
            boolean shouldPlaySound = !ChatRegistry.appSettings.silentWhileTalking || !host.activity.talking;
            if(!ChatRegistry.appSettings.roomSoundsOff && shouldPlaySound)
                host.activity.soundPool.play(host.activity.leaveSound, 1, 1, 0, 0, 1);
        }
    }
}
