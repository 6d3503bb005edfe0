package com.soldeza.chat;

import android.view.View;

/**
 * The tap on prvimg's backo25 tile: it sets the preset status that prvimg$StatusOption151369798856135
 * holds (the 54 tiles take the 54 status options in the order of their codes).
 */
public final class prvimg$Backo25Listener
  implements View.OnClickListener
{
  @Override
  public final void onClick(View view)
  {
    new prvimg$StatusOption151369798856135().onClick(view);
  }
}
