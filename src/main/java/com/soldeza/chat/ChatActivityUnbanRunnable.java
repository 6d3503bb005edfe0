/*
 * Runnable that ends a timed block for the named user. It zeroes that user's four restriction
 * flags in UsersFragment.users and refreshes the fragment. Only when the current user is the
 * target, it clears currentUserMuted and reloads the current user from ChatRegistry. It then
 * enables or disables the input controls from that user's flags and shows a block-expired alert.
 * When another user is the target, nothing after the loop runs.
 */
package com.soldeza.chat;

import app.chat.ui.ChatRegistry;
import app.chat.settings.RoomUser;

public final class ChatActivityUnbanRunnable
  implements Runnable
{
  public final ChatActivity$UnbanHolder holder;
  public final String userName;

  public ChatActivityUnbanRunnable(ChatActivity$UnbanHolder holder, String userName)
  {
    this.holder = holder;
    this.userName = userName;
  }

  @Override
  public final void run()
  {
    // Clear the restriction flags of this user in the list
    for (int i = 0; i < UsersFragment.users.size(); i++)
    {
      // Every entry with that name is cleared, with one fragment refresh per match.
      if (UsersFragment.users.get(i).name.equals(this.userName))
      {
        UsersFragment.users.get(i).publicMuted = 0;
        UsersFragment.users.get(i).privateMuted = 0;
        UsersFragment.users.get(i).speakMuted = 0;
        UsersFragment.users.get(i).cameraMuted = 0;
        this.holder.activity.usersFragment.refreshUsers();
      }
    }
    if (ChatRegistry.currentUser.name.equals(this.userName))
    {
      ChatActivity.currentUserMuted = false;
      // The lookup uses the target name, which here equals the current user's name.
      RoomUser user = ChatRegistry.currentUser = ChatRegistry.findUserByName(this.userName);
      // A control stays disabled only if its flag equals exactly 1 after the reload.
      ChatActivity.setViewEnabled(this.holder.activity.messageBox, user.publicMuted != 1);
      ChatActivity.setViewEnabled(this.holder.activity.emojiToggle, ChatRegistry.currentUser.publicMuted != 1);
      ChatActivity.setViewEnabled(this.holder.activity.sendButton, ChatRegistry.currentUser.publicMuted != 1);
      ChatActivity.setViewEnabled(ChatActivity.privateMessagesToggle, ChatRegistry.currentUser.privateMuted != 1);
      ChatActivity.setViewEnabled(this.holder.activity.micToggle, ChatRegistry.currentUser.speakMuted != 1);
      ChatActivity.setViewEnabled(this.holder.activity.camToggle, ChatRegistry.currentUser.cameraMuted != 1);
      String text = this.holder.activity.getResources().getString(R.string.block_duration_expired);
      // No listener is passed, and ChatRegistry.lastError is not set on this path.
      new AlertDialogFragment(text, 1, null).show(this.holder.activity.getSupportFragmentManager(), null);
    }
  }
}
