/*
 * Click listener that sets prvimg.chosenBackground to one fixed decoded string, overwriting any
 * earlier choice.
 */
package com.soldeza.chat;

import android.view.View;

import strings.StringDecoder;

public final class prvimg$StatusOption150729848729031
  implements View.OnClickListener
{
  @Override
  public final void onClick(View view)
  {
    prvimg.chosenBackground = StringDecoder.decode(-150729848729031L);
  }
}
