/*
 * Keeps no state: the port and Context are not stored, so run, reset, cancel, closeSocket and stop
 * may be called in any order and on any thread.
 */
package app.chat.commands;

import android.content.Context;

/**
 * Stand-in for the room's voice sender, which streams this user's microphone to the room's port
 * while the user holds the floor. The audio device is not rebuilt here: nothing is captured or
 * sent, and each call returns at once.
 */
public final class VoiceSender implements Runnable {

    public VoiceSender(int port, Context context) {
    }

    @Override
    public void run() {
    }

    public void reset() {
    }

    public void cancel() {
    }

    public void closeSocket() {
    }

    public void stop() {
    }
}
