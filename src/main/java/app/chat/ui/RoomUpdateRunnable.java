/*
 * Runnable that applies a level and permission change for one user. Every entry in the users list
 * whose name matches, ignoring case, and whose level is 1 to 5 gets the new level and a
 * PermissionFlags built from text. The shared current user is swapped for the updated entry only
 * when the names match exactly.
 */
package app.chat.ui;

import com.soldeza.chat.AlertDialogFragment;
import com.soldeza.chat.ChatActivity;
import com.soldeza.chat.R;
import com.soldeza.chat.UsersFragment;
import app.chat.settings.PermissionFlags;

public final class RoomUpdateRunnable implements Runnable {
    public final ChatActivity activity;
    public final String username;
    public final int level;
    public final String text;

    public RoomUpdateRunnable(ChatActivity activity, String username, int level, String text) {
        this.activity = activity;
        this.username = username;
        this.level = level;
        this.text = text;
    }

    @Override
        public final void run() {
            ChatActivity activity = this.activity;
            String username = this.username;
            int level = this.level;
            String text = this.text;

            // Applies the new level and permissions to every matching user with a level from 1 to 5
            for (int i = 0; i < UsersFragment.users.size(); i++) {
                if (UsersFragment.users.get(i).name.toLowerCase().equals(username.toLowerCase()) && UsersFragment.users.get(i).role >= 1 && UsersFragment.users.get(i).role <= 5) {
                    UsersFragment.users.get(i).role = level;
                    UsersFragment.users.get(i).permissions = new PermissionFlags(text);
                    // The list is refreshed once per matching entry, inside the loop.
                    activity.usersFragment.refreshUsers();
                    if (ChatRegistry.currentUser.name.equals(UsersFragment.users.get(i).name)) {
                        ChatRegistry.currentUser = UsersFragment.users.get(i);
                    }
                }
            }
            // This checks the level after the update. If the current user's entry matched and
            // level is 7, role is now 7 and no dialog shows. With level 3, the account-updated
            // dialog appears.
            if (ChatRegistry.currentUser.name.toLowerCase().equals(username.toLowerCase()) && ChatRegistry.currentUser.role <= 5) {
                String string = activity.getString(R.string.account_updated);
                new AlertDialogFragment(string, 1, null).show(activity.getSupportFragmentManager(), null);
            }
        }


}
