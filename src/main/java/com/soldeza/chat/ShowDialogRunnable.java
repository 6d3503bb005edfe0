/*
 * Holds a message and the callback whose activity will show it. The LogMessageDialog is created
 * only when the runnable is run, not when it is constructed, and it uses the owner's activity for
 * both its context and its fragment manager.
 */
package com.soldeza.chat;

import app.chat.ui.LogMessageDialog;

/**
 * When run, shows message in a LogMessageDialog through the activity's getSupportFragmentManager().
 */
public final class ShowDialogRunnable implements Runnable
{
    public final ChatActivity.ChatRoomCallback owner;
    public final String message;

    public ShowDialogRunnable(ChatActivity.ChatRoomCallback owner, String message)
    {
        this.owner= owner;
        this.message= message;
    }

    @Override
    public void run()
    {
        LogMessageDialog dialog=new LogMessageDialog(owner.activity, message);
        // Shown with a null tag, so the dialog cannot later be found by tag.
        dialog.show(owner.activity.getSupportFragmentManager(), null);
    }
}
