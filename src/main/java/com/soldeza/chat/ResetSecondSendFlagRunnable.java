package com.soldeza.chat;

/**
 * Posted by SecondSendButtonListener one second after a send to let its button accept clicks
 * again.
 */
public final class ResetSecondSendFlagRunnable implements Runnable {

    public final SecondSendButtonListener listener;

    public ResetSecondSendFlagRunnable(SecondSendButtonListener listener) {
        this.listener = listener;
    }

    @Override
    public final void run() {
        this.listener.sendInProgress = false;
    }
}
