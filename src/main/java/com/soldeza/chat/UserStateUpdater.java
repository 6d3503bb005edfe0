/*
 * Applies a mic queue change for one user. It sets micQueuePlace to level on every entry with that
 * name in the shared users list, then re-sorts and refreshes the list while holding the list's
 * lock. It updates the local mic controls when the name is the local user's, and it calls
 * startTalkThread with ChatRegistry.getTalkTime when level is 1.
 */
package com.soldeza.chat;

import app.chat.ui.ChatRegistry;

public final class UserStateUpdater implements Runnable {
    public final ChatActivityMicListener owner;
    public final String userName;
    public final int level;

    @Override
    public final void run() {
        ChatActivity activity = owner.activity;
        UsersFragment usersFragment = activity.usersFragment;
        synchronized (UsersFragment.users) {
            for (int i = 0; i < UsersFragment.users.size(); i++) {
                if (UsersFragment.users.get(i).name.equals(userName)) {
                    UsersFragment.users.get(i).micQueuePlace = level;
                }
            }
            UsersFragment.sortUsers(UsersFragment.users);
            usersFragment.adapter.notifyDataSetChanged();
        }
        // The local mic toggle is checked for any level, including 0.
        if (userName.equals(ChatRegistry.currentUser.name)) {
            activity.micContainer.setBackgroundResource(R.drawable.pressed_background);
            activity.micToggle.setChecked(true);
        }
        if (level == 1) {
            activity.startTalkThread(ChatRegistry.getTalkTime(userName), userName);
            activity.onSpeakerChanged();
        }
    }

    public UserStateUpdater(ChatActivityMicListener callback, String name, int level) {
        this.owner = callback;
        this.userName = name;
        this.level = level;
    }
}
