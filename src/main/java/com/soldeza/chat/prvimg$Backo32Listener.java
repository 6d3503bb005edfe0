package com.soldeza.chat;

import android.view.View;

/**
 * The tap on prvimg's backo32 tile: it sets the preset status that prvimg$StatusOption151481468005831
 * holds (the 54 tiles take the 54 status options in the order of their codes).
 */
public final class prvimg$Backo32Listener
  implements View.OnClickListener
{
  @Override
  public final void onClick(View view)
  {
    new prvimg$StatusOption151481468005831().onClick(view);
  }
}
