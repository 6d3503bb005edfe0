/*
 * Click listener that sets prvimg.chosenBackground to one fixed decoded string, overwriting any
 * earlier choice.
 */
package com.soldeza.chat;

import android.view.View;

import strings.StringDecoder;

public final class prvimg$StatusOption150755618532807
  implements View.OnClickListener
{
  @Override
  public final void onClick(View view)
  {
    prvimg.chosenBackground = StringDecoder.decode(-150755618532807L);
  }
}
