package com.soldeza.chat;

/**
 * Posted by RockGameClickListener one second after a send to let its button accept clicks
 * again.
 */
public final class ResetSecondSendFlagRunnable implements Runnable {

    public final RockGameClickListener listener;

    public ResetSecondSendFlagRunnable(RockGameClickListener listener) {
        this.listener = listener;
    }

    @Override
    public final void run() {
        this.listener.sendInProgress = false;
    }
}
