/*
 * Click listener that ignores the view and stores one fixed decoded string in
 * prvimg.chosenBackground.
 */
package com.soldeza.chat;

import android.view.View;

import strings.StringDecoder;

public final class prvimg$StatusOption150858697747911
  implements View.OnClickListener
{
  @Override
  public final void onClick(View view)
  {
    prvimg.chosenBackground = StringDecoder.decode(-150858697747911L);
  }
}
