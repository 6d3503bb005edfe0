/*
 * Runnable that, when run, sets the finished flag of its ListenerState back to false.
 */
package com.soldeza.chat;

public final class ResetFlagRunnable implements Runnable
{
    public final ListenerState target;

    public ResetFlagRunnable(ListenerState target)
    {
        this.target= target;
    }

    @Override
    public void run()
    {
        target.finished= false;
    }
}
