/*
 * Dispatcher listener that carries only a mutable finished flag, which starts false.
 */
package com.soldeza.chat;

import util.Dispatcher;

public final class ListenerState implements Dispatcher.Listener {
    public boolean finished = false;
}
