/*
 * Carries a name and a status from ChatActivityUserEventListener. When run, it writes the status
 * into the shared static users list and refreshes the users fragment's adapter. The fragment is
 * read through the host's activity only at run time.
 */
package com.soldeza.chat;

public final class UpdateStatusIconRunnable implements Runnable
{
    public final ChatActivityUserEventListener host;
    public final String name;
    public final int status;

    public UpdateStatusIconRunnable(ChatActivityUserEventListener activityHost, String userName, int newStatus) {
        host = activityHost;
        name = userName;
        status = newStatus;
    }

    /**
     * Every entry with the matching name gets the status, not just the first. The adapter is
     * refreshed even when no entry matched.
     */
    public final void run() {
        UsersFragment fragment = host.activity.usersFragment;
        for (int i = 0; i < UsersFragment.users.size(); i++) {
            // Names match exactly, case included, unlike the case-insensitive match in
            // UpdateUserRankRunnable.
            if (UsersFragment.users.get(i).name.equals(name)) {
                UsersFragment.users.get(i).state = status;
            }
        }
        fragment.adapter.notifyDataSetChanged();
    }
}
