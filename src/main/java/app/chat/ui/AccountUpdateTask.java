/*
 * Runnable that, when run, sets role to level on every matching user in the shared
 * UsersFragment.users list and then redraws the list through the activity's users fragment.
 */
package app.chat.ui;

import com.soldeza.chat.ChatActivity;
import com.soldeza.chat.UsersFragment;

import app.chat.settings.RoomUser;

/**
 * An account was added for a user of the room: the user's level in the users list becomes the
 * account's level. Names are compared ignoring case, as for edited accounts.
 */
public final class AccountUpdateTask implements Runnable {
    public final ChatActivity activity;
    public final String userName;
    public final int level;

    public AccountUpdateTask(ChatActivity activity, String userName, int level, String accountId) {
        this.activity = activity;
        this.userName = userName;
        this.level = level;
    }

    @Override
    public void run() {
        // Every match is updated, not just the first, so users sharing a name all get the new
        // level.
        for (RoomUser user : UsersFragment.users) {
            if (user.name.equalsIgnoreCase(userName)) {
                user.role = level;
            }
        }
        activity.usersFragment.refreshUsers();
    }
}
