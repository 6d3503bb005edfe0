/*
 * Runnable that, when run, shows a one-button notice on the activity's support fragment manager
 * saying that a user does not accept private messages.
 */
package com.soldeza.chat;

public final class PrivateMessagesDisabledRunnable implements Runnable
{
    public final ChatActivity activity;

    public PrivateMessagesDisabledRunnable(ChatActivity activity)
    {
        this.activity= activity;
    }

    @Override
    public void run()
    {
        String noPrivate= activity.getString(R.string.does_not_accept_private_messages);
        new AlertDialogFragment(noPrivate, 1, null).show(activity.getSupportFragmentManager(), null);
    }
}
