/*
 * Runnable that lifts a ban on the named user. It zeroes that user's four restriction flags in the
 * shared UsersFragment.users list and refreshes the fragment. It resets currentUserMuted when the
 * current user is the target. For any target, it then reloads the current user from ChatRegistry
 * and enables or disables the input controls from that user's flags. Only when the current user is
 * the target does it show an alert built from a resource text and the reason; confirming that
 * alert clears the stored error through CancelBanDialogCallback.
 */
package com.soldeza.chat;

import app.chat.ui.ChatRegistry;
import app.chat.settings.RoomUser;
import strings.StringDecoder;

public final class ChatActivityCancelBanRunnable
  implements Runnable
{
  /**
   * Gives access to the activity whose users fragment, controls and fragment manager are updated.
   */
  public final ChatActivity$CancelBanHolder holder;
  public final String userName;
  public final String reason;

  public ChatActivityCancelBanRunnable(ChatActivity$CancelBanHolder holder, String userName, String reason)
  {
    this.holder = holder;
    this.userName = userName;
    this.reason = reason;
  }

  @Override
  public final void run()
  {
    // Clear the restriction flags of this user in the list
    for (int i = 0; i < UsersFragment.users.size(); i++)
    {
      // Matching is exact name equality and the loop does not stop at the first hit, so every
      // entry with that name is cleared and the fragment is refreshed once per match.
      if (UsersFragment.users.get(i).name.equals(this.userName))
      {
        UsersFragment.users.get(i).publicMuted = 0;
        UsersFragment.users.get(i).privateMuted = 0;
        UsersFragment.users.get(i).speakMuted = 0;
        UsersFragment.users.get(i).cameraMuted = 0;
        this.holder.activity.usersFragment.refreshUsers();
      }
    }
    // currentUserMuted is reset only when the current user is the target.
    if (ChatRegistry.currentUser.name.equals(this.userName)) {
      ChatActivity.currentUserMuted = false;
    }
    // The current user is replaced by the registry's lookup of its own name, and this runs
    // whatever the target is, so the controls below follow the registry's flags for the current
    // user.
    RoomUser user = ChatRegistry.currentUser = ChatRegistry.findUserByName(ChatRegistry.currentUser.name);
    // Each control is enabled unless its flag equals exactly 1; for example publicMuted 0 enables
    // the message box, emoji toggle and send button, and publicMuted 1 disables all three.
    ChatActivity.setViewEnabled(this.holder.activity.messageBox, user.publicMuted != 1);
    ChatActivity.setViewEnabled(this.holder.activity.emojiToggle, ChatRegistry.currentUser.publicMuted != 1);
    ChatActivity.setViewEnabled(this.holder.activity.sendButton, ChatRegistry.currentUser.publicMuted != 1);
    ChatActivity.setViewEnabled(ChatActivity.privateMessagesToggle, ChatRegistry.currentUser.privateMuted != 1);
    ChatActivity.setViewEnabled(this.holder.activity.micToggle, ChatRegistry.currentUser.speakMuted != 1);
    ChatActivity.setViewEnabled(this.holder.activity.camToggle, ChatRegistry.currentUser.cameraMuted != 1);
    RoomUser current = ChatRegistry.currentUser;
    // The check uses the freshly looked-up user, so only the affected user gets the notice.
    if ((current != null) && (current.name.equals(this.userName)))
    {
      // The text is the resource string, a fixed decoded string and the reason. It is also kept in
      // ChatRegistry.lastError until CancelBanDialogCallback clears it on confirm.
      String text = ChatRegistry.lastError = this.holder.activity.getResources().getString(R.string.you_ban_has_been_canceled)
          + StringDecoder.decode(-237870440197575L) + this.reason;
      new AlertDialogFragment(text, 1, new CancelBanDialogCallback()).show(this.holder.activity.getSupportFragmentManager(), null);
    }
  }
}
