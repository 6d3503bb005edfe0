/*
 * Holds a ContentResolver together with a ContentObserver that was built with a null handler, so
 * change notices are delivered straight on the calling binder thread. The caller registers and
 * unregisters the observer through these two public fields.
 */
package app.util;

import android.content.ContentResolver;
import android.database.ContentObserver;

import util.Dispatcher;

/**
 * Pairs a content resolver with the observer that ChatActivity registers on the media store
 * while it is in the foreground and unregisters when it pauses. The observer takes no action on a
 * change, so the listener it is given is not kept.
 */
public final class MediaObserver {
    public final ContentResolver contentResolver;
    public final ContentObserver observer;

    public MediaObserver(ContentResolver contentResolver, Dispatcher.Listener listener) {
        this.contentResolver = contentResolver;
        // The anonymous subclass overrides nothing, so onChange keeps the default behaviour of
        // doing nothing.
        this.observer = new ContentObserver(null) {
        };
    }
}
