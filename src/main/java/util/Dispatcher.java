/*
 * Declares only the empty nested Listener interface, so implementing it adds no methods to a
 * class.
 */
package util;

/**
 * Names the listener type that ChatActivity hands to MediaObserver.
 */
public final class Dispatcher {

    public interface Listener {
    }
}
