package com.soldeza.chat;

import android.view.View;

/**
 * The tap on prvimg's backo17 tile: it sets the preset status that prvimg$StatusOption151069151145415
 * holds (the 54 tiles take the 54 status options in the order of their codes).
 */
public final class prvimg$Backo17Listener
  implements View.OnClickListener
{
  @Override
  public final void onClick(View view)
  {
    new prvimg$StatusOption151069151145415().onClick(view);
  }
}
