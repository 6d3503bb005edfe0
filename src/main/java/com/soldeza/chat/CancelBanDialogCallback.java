/*
 * Dialog listener whose confirm clears ChatRegistry.lastError and whose cancel does nothing.
 */
package com.soldeza.chat;

import app.chat.ui.ChatRegistry;

public final class CancelBanDialogCallback
  implements AlertDialogFragment.AlertListener
{
  @Override
  public final void onCancel() {}

  @Override
  public final void onConfirm()
  {
    ChatRegistry.lastError = null;
  }
}
