package com.soldeza.chat;

import com.soldeza.chat.socket.SocketService;

import java.util.ArrayList;

import app.chat.ui.ChatRegistry;
import app.chat.ui.ArgChecker;
import app.chat.ui.CountdownThread;
import app.chat.commands.ChatCommandHandler;
import util.StringBuilderHelper;
import app.lobby.RoomListLoader2;
import app.chat.settings.RoomUser;
import strings.StringDecoder;

/**
 * On stop, sends a user command matching the message, then reloads the user list and rejoins the
 * current room.
 */
public final class ChatActivityMessageSendCallback
  implements ChatCommandHandler.CommandListener
{
  public final ActivityHolder holder;
  public final String message;
  /**
   * Passed through unchanged to ChatActivity.sendUserState.
   */
  public final int attempt;

  public ChatActivityMessageSendCallback(ActivityHolder holder, String message, int attempt)
  {
    this.holder = holder;
    this.message = message;
    this.attempt = attempt;
  }

  @Override
  public final void onAction(int code, String reason)
  {
    // Only logs; the code and reason are ignored.
    ArgChecker.logMessage(StringDecoder.decode(-238476030586311L));
  }

  @Override
  public final void onStop()
  {
    // Views and shared state are touched, so this work runs on the UI thread.
    this.holder.activity.runOnUiThread(new Runnable()
    {
      @Override
      public final void run()
      {
        ArgChecker.logMessage(StringDecoder.decode(-237947749608903L));
        SocketService.reconnecting = false;
        // 8 is View.GONE: the banner goes with the flag, as in the room's onReady.
        ChatActivityMessageSendCallback.this.holder.activity.reconnectingView.setVisibility(8);
        String command;
        // The message selects the command form: the matching branch turns audio on and resumes
        // status reports, and the other turns audio off.
        if (ChatActivityMessageSendCallback.this.message.equals(StringDecoder.decode(-238020764052935L)))
        {
          StringBuilder builder = new StringBuilder();
          builder.append(StringDecoder.decode(-238012174118343L));
          StringBuilderHelper.appendWithKey(builder, ChatRegistry.currentUser.name, -237565497519559L);
          command = builder.append(ChatRegistry.currentRoom.id).append(StringDecoder.decode(-237664281767367L)).toString();
          ChatActivity.soundOff = false;
          SocketService.statusReporter.resume();
        }
        else
        {
          StringBuilder builder = new StringBuilder();
          builder.append(StringDecoder.decode(-237763066015175L));
          StringBuilderHelper.appendWithKey(builder, ChatRegistry.currentUser.name, -238415901044167L);
          command = builder.append(ChatRegistry.currentRoom.id).append(StringDecoder.decode(-238514685291975L)).toString();
          ChatActivity.soundOff = true;
          // Status reports pause only while a countdown is running for a chat whose label differs
          // from the current user's name.
          if ((ChatActivity.talkThread != null) && (CountdownThread.running) && (!ChatActivity.talkThread.label.equals(ChatRegistry.currentUser.name))) {
            SocketService.statusReporter.pause();
          }
        }
        SocketService.SocketSender.send(command);
        ChatActivity.sendUserState(ChatActivityMessageSendCallback.this.holder.activity, ChatRegistry.currentUser.name, ChatActivityMessageSendCallback.this.attempt, ChatRegistry.currentRoom.id);
      }
    });
    new RoomListLoader2(this.holder.activity.getApplicationContext(), new RoomListLoader2.LoadCallback()
    {
      @Override
      public final void onRoomsLoaded(final ArrayList<RoomUser> rooms)
      {
        ChatActivityMessageSendCallback.this.holder.activity.runOnUiThread(new Runnable()
        {
          @Override
          public final void run()
          {
            // The contents are replaced in place, so every holder of UsersFragment.users sees the
            // new rooms. The list is refreshed before the room is rejoined.
            UsersFragment.users.clear();
            UsersFragment.users.addAll(rooms);
            ChatActivityMessageSendCallback.this.holder.activity.usersFragment.refreshUsers();
            ChatActivityMessageSendCallback.this.holder.activity.resumeSpeaker();
          }
        });
      }
    }).fetchRoomList(ChatRegistry.currentRoom.id, ChatRegistry.currentUser.name);
  }
}
