package app.chat.commands;

import android.content.Context;

/**
 * Stand-in for the room's voice sender, which streams this user's microphone to the room's port
 * while the user holds the floor. The audio device is not rebuilt here: run only marks the stream
 * as sending and no audio is captured or sent. The other calls end the stream.
 */
public final class ChatKeepAlive implements Runnable {
    public final int port;
    public final Context context;
    public volatile boolean sending = false;

    public ChatKeepAlive(int port, Context context) {
        this.port = port;
        this.context = context;
    }

    @Override
    public void run() {
        sending = true;
    }

    public void reset() {
        sending = false;
    }

    public void cancel() {
        sending = false;
    }

    public void closeSocket() {
        sending = false;
    }

    public void stop() {
        sending = false;
    }
}
