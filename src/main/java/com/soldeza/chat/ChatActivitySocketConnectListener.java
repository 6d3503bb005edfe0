/*
 * Socket listener that, on reconnect, resends the current login and room id through
 * ChatSyncController with the application context and then logs. Disconnects are ignored.
 */
package com.soldeza.chat;

import com.soldeza.chat.socket.SocketService;

import app.chat.ui.ChatRegistry;
import app.chat.ui.ArgChecker;
import strings.StringDecoder;

public final class ChatActivitySocketConnectListener
  implements SocketService.SocketListener
{
  public final ActivityHolder holder;

  public ChatActivitySocketConnectListener(ActivityHolder holder)
  {
    this.holder = holder;
  }

  @Override
  public final void onDisconnected() {}

  @Override
  public final void onReconnected()
  {
    ChatSyncController.sendLoginInfo(this.holder.activity.getApplicationContext(), ChatRegistry.currentLogin, ChatRegistry.currentRoom.id);
    ArgChecker.logMessage(StringDecoder.decode(-237857555295687L));
  }
}
