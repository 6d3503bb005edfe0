/*
 * Command listener for the chat command handler; onAction only logs, and onStop starts two
 * independent tasks. A runnable posted to the UI thread clears the reconnecting flag and banner.
 * It then builds a text command from the current user name and room id, in the form chosen by
 * audioState, and sets soundOff. It resumes or pauses the voice receiver, sends the command
 * through SocketService.SocketClient and then sends the user state. Separately, a MemberListLoader
 * for the current room replaces UsersFragment.users on the UI thread, refreshes the fragment and
 * resumes the speaker.
 */
package com.soldeza.chat;

import android.view.View;

import com.soldeza.chat.socket.SocketService;

import java.util.ArrayList;

import app.chat.ui.ChatRegistry;
import app.chat.ui.ArgChecker;
import app.chat.ui.CountdownThread;
import app.chat.commands.ChatCommandHandler;
import util.StringBuilderHelper;
import app.lobby.MemberListLoader;
import app.chat.settings.RoomUser;
import strings.StringDecoder;

/**
 * On stop, sends a user command matching the audioState, then reloads the user list and rejoins the
 * current room.
 */
public final class ChatActivityMessageSendCallback
  implements ChatCommandHandler.CommandListener
{
  public final ActivityHolder holder;
  /**
   * Compared with one decoded constant in onStop to choose between the audio-on and audio-off
   * command forms.
   */
  public final String audioState;
  /**
   * Passed unchanged to ChatActivity.sendUserState after the command is sent.
   */
  public final int userState;

  public ChatActivityMessageSendCallback(ActivityHolder holder, String audioState, int userState)
  {
    this.holder = holder;
    this.audioState = audioState;
    this.userState = userState;
  }

  @Override
  public final void onAction(int code, String reason)
  {
    // Ignores the code and reason and only writes a log line.
    ArgChecker.logMessage(StringDecoder.decode(-238476030586311L));
  }

  @Override
  public final void onStop()
  {
    this.holder.activity.runOnUiThread(new Runnable()
    {
      @Override
      public final void run()
      {
        ArgChecker.logMessage(StringDecoder.decode(-237947749608903L));
        SocketService.reconnecting = false;
        // The banner goes with the flag, as in the room's onReady.
        ChatActivityMessageSendCallback.this.holder.activity.reconnectingView.setVisibility(View.GONE);
        String command;
        // The audioState selects the command form: the matching branch turns audio on and resumes
        // the voice receiver, and the other turns audio off.
        if (ChatActivityMessageSendCallback.this.audioState.equals(StringDecoder.decode(-238020764052935L)))
        {
          StringBuilder builder = new StringBuilder();
          builder.append(StringDecoder.decode(-238012174118343L));
          // The user name is appended through StringBuilderHelper with its own key, and the room
          // id and a decoded suffix then complete the command.
          StringBuilderHelper.appendWithKey(builder, ChatRegistry.currentUser.name, -237565497519559L);
          command = builder.append(ChatRegistry.currentRoom.id).append(StringDecoder.decode(-237664281767367L)).toString();
          // soundOff is cleared together with resuming the receiver, matching the audio-on
          // command.
          ChatActivity.soundOff = false;
          SocketService.voiceReceiver.resume();
        }
        else
        {
          StringBuilder builder = new StringBuilder();
          builder.append(StringDecoder.decode(-237763066015175L));
          StringBuilderHelper.appendWithKey(builder, ChatRegistry.currentUser.name, -238415901044167L);
          command = builder.append(ChatRegistry.currentRoom.id).append(StringDecoder.decode(-238514685291975L)).toString();
          ChatActivity.soundOff = true;
          // Voice reception pauses only while a countdown is running for a chat whose label differs
          // from the current user's name.
          if ((ChatActivity.talkThread != null) && (CountdownThread.running) && (!ChatActivity.talkThread.label.equals(ChatRegistry.currentUser.name))) {
            SocketService.voiceReceiver.pause();
          }
        }
        // The audio command is sent before the user state, both from the UI thread.
        SocketService.SocketClient.send(command);
        ChatActivity.sendUserState(ChatActivityMessageSendCallback.this.holder.activity, ChatRegistry.currentUser.name, ChatActivityMessageSendCallback.this.userState, ChatRegistry.currentRoom.id);
      }
    });
    // The member load starts right after the runnable is posted and does not wait for it; it asks
    // for the current room id and user name.
    new MemberListLoader(this.holder.activity.getApplicationContext(), new MemberListLoader.LoadCallback()
    {
      @Override
      public final void onMembersLoaded(final ArrayList<RoomUser> rooms)
      {
        ChatActivityMessageSendCallback.this.holder.activity.runOnUiThread(new Runnable()
        {
          @Override
          public final void run()
          {
            // Clearing and refilling here, on the UI thread, replaces the shared list with the
            // loaded entries before the fragment redraws from it.
            UsersFragment.users.clear();
            UsersFragment.users.addAll(rooms);
            ChatActivityMessageSendCallback.this.holder.activity.usersFragment.refreshUsers();
            // The speaker is resumed only after the user list has been rebuilt.
            ChatActivityMessageSendCallback.this.holder.activity.resumeSpeaker();
          }
        });
      }
    }).fetchMembers(ChatRegistry.currentRoom.id, ChatRegistry.currentUser.name);
  }
}
