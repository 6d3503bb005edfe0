/*
 * Runnable that switches the chat screen into its reconnecting state. It reaches the screen
 * through an ActivityHolder and changes views, so it has to run on the main thread.
 */
package com.soldeza.chat;

import android.view.View;

import com.soldeza.chat.socket.SocketService;

import app.chat.ui.CountdownThread;

public final class ChatActivityShowReconnectingRunnable
  implements Runnable
{
  public final ActivityHolder holder;

  public ChatActivityShowReconnectingRunnable(ActivityHolder holder)
  {
    this.holder = holder;
  }

  /**
   * Shows the reconnecting layout, stops the voice sender and resets the mic state.
   */
  @Override
  public final void run()
  {
    this.holder.activity.reconnectingView.setVisibility(View.VISIBLE);
    // Stops sending voice, because the connection it would go out on is being rebuilt.
    SocketService.voiceSender.cancel();
    // Resource 0 removes the mic container's background.
    this.holder.activity.micContainer.setBackgroundResource(0);
    // Unchecking the toggle also fires any change listener set on micToggle.
    this.holder.activity.micToggle.setChecked(false);
    // Read into a local once, so the null check and the reset use the same countdown object.
    CountdownThread chat = ChatActivity.talkThread;
    // When there is no active countdown, the reset is skipped.
    if (chat != null) {
      chat.reset();
    }
  }
}
