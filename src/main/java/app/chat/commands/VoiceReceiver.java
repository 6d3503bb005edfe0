/*
 * Keeps no state: the port passed in is not stored, and pause, resume, reset and stop may come in
 * any order or repeat.
 */
package app.chat.commands;

/**
 * Stand-in for the room's voice receiver, which plays the current speaker's stream from the
 * room's port while this user listens. The audio device is not rebuilt here: nothing is received
 * or played, and each call returns at once.
 */
public final class VoiceReceiver {

    public VoiceReceiver(int port) {
    }

    public void pause() {
    }

    public void resume() {
    }

    public void reset() {
    }

    public void stop() {
    }
}
