package com.soldeza.chat;

/**
 * Posted by LuckyGameClickListener one second after a send to let its button accept clicks again.
 */
public final class ResetSendFlagRunnable implements Runnable {

    public final LuckyGameClickListener listener;

    public ResetSendFlagRunnable(LuckyGameClickListener listener) {
        this.listener = listener;
    }

    @Override
    public final void run() {
        this.listener.sendInProgress = false;
    }
}
