package app.chat.commands;

/**
 * Stand-in for the room's voice receiver, which plays the current speaker's stream from the
 * room's port while this user listens. The audio device is not rebuilt here: it only keeps
 * whether playing is paused, and no audio is received or played.
 */
public final class StatusSender {
    public final int port;
    public volatile boolean playing = false;

    public StatusSender(int port) {
        this.port = port;
    }

    public void pause() {
        playing = false;
    }

    public void resume() {
        playing = true;
    }

    public void reset() {
        playing = false;
    }

    public void stop() {
        playing = false;
    }
}
