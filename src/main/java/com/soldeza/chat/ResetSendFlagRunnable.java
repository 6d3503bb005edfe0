package com.soldeza.chat;

/**
 * Posted by SendButtonListener one second after a send to let its button accept clicks again.
 */
public final class ResetSendFlagRunnable implements Runnable {

    public final SendButtonListener listener;

    public ResetSendFlagRunnable(SendButtonListener listener) {
        this.listener = listener;
    }

    @Override
    public final void run() {
        this.listener.sendInProgress = false;
    }
}
