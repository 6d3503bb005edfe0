/*
 * Besides changing the entries, it keeps ChatRegistry.currentUser pointing at the changed list
 * entry and refreshes the users fragment. All work happens in run(), on the list and fragment as
 * they stand at that moment, and the alert goes through the activity's support fragment manager.
 */
package com.soldeza.chat;

import app.chat.settings.PermissionFlags;
import app.chat.ui.ChatRegistry;

/**
 * Applies a new level and permission flags for nickname to the cached users. If nickname is the
 * current user, the alert is shown.
 */
public final class UpdateUserRankRunnable implements Runnable
{
        public final ChatActivity activity;
        public final String nickname;
        public final int level;
        /**
         * Raw flags text, parsed into a new PermissionFlags object for each matching entry.
         */
        public final String permissionFlags;


        public UpdateUserRankRunnable(ChatActivity activity, String nickname, int level, String permissionFlags)
        {
            this.activity= activity;
            this.nickname= nickname;
            this.level= level;
            this.permissionFlags= permissionFlags;
        }

        @Override
        public void run()
        {
            for(int i=0; i<UsersFragment.users.size(); i++)
                if(UsersFragment.users.get(i).name.toLowerCase().equals(nickname.toLowerCase()) && UsersFragment.users.get(i).role<=5) {
                    UsersFragment.users.get(i).role= level;

                    UsersFragment.users.get(i).permissions=new PermissionFlags(permissionFlags);

                    // The fragment is refreshed inside the loop, once per matching entry.
                    activity.usersFragment.refreshUsers();
                    // currentUser becomes the list entry, so both point at the updated object.
                    if(ChatRegistry.currentUser.name.equals(UsersFragment.users.get(i).name))
                        ChatRegistry.currentUser= UsersFragment.users.get(i);
                }

            // This runs after the swap, so it sees the new level. A user moved from 3 to 7 gets no
            // alert.
            if(ChatRegistry.currentUser.name.toLowerCase().equals(nickname.toLowerCase()) && ChatRegistry.currentUser.role<=5)
            {
                String accountUpdated=activity.getString(R.string.account_updated);
                new AlertDialogFragment(accountUpdated, 1, null).show(activity.getSupportFragmentManager(), null);
            }
        }
}
