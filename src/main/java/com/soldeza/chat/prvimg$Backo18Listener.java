package com.soldeza.chat;

import android.view.View;

/**
 * The tap on prvimg's backo18 tile: it sets the preset status that prvimg$StatusOption151077741080007
 * holds (the 54 tiles take the 54 status options in the order of their codes).
 */
public final class prvimg$Backo18Listener
  implements View.OnClickListener
{
  @Override
  public final void onClick(View view)
  {
    new prvimg$StatusOption151077741080007().onClick(view);
  }
}
