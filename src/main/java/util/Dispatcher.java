package util;

/**
 * Hands media changes on to a listener.
 */
public final class Dispatcher {

    public interface Listener {
    }
}
