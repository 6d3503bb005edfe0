package com.soldeza.chat;

import android.view.View;

/**
 * The tap on prvimg's backo27 tile: it sets the preset status that prvimg$StatusOption151417043496391
 * holds (the 54 tiles take the 54 status options in the order of their codes).
 */
public final class prvimg$Backo27Listener
  implements View.OnClickListener
{
  @Override
  public final void onClick(View view)
  {
    new prvimg$StatusOption151417043496391().onClick(view);
  }
}
