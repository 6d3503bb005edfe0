/*
 * Maps socket connection callbacks onto the service notification. Connecting and disconnected set
 * the status line from string resources. Connected leaves it unchanged, and ready sets the talker
 * text to a fixed decoded string.
 */
package com.soldeza.chat;

import com.soldeza.chat.socket.SocketService;

import strings.StringDecoder;

public final class ChatActivitySocketStatusListener
  implements SocketService.ConnectionCallback
{
  public final ActivityHolder holder;

  public ChatActivitySocketStatusListener(ActivityHolder holder)
  {
    this.holder = holder;
  }

  @Override
  public final void onConnecting()
  {
    SocketService.updateNotificationStatus(this.holder.activity.getResources().getString(R.string.connecting));
  }

  /**
   * The status stays at connecting while the login is under way.
   */
  @Override
  public final void onConnected() {}

  @Override
  public final void onDisconnected()
  {
    SocketService.updateNotificationStatus(this.holder.activity.getResources().getString(R.string.no_connection));
  }

  @Override
  public final void onReady()
  {
    // Only the talker text changes here; the status line keeps whatever the earlier callbacks set.
    SocketService.updateNotificationTalker(StringDecoder.decode(-237861850262983L));
  }
}
