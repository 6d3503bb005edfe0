package app.util;

import android.content.ContentResolver;
import android.database.ContentObserver;

import util.Dispatcher;

/**
 * Pairs a content resolver with the observer that ChatActivity registers on the media store
 * while it is in the foreground and unregisters when it pauses.
 */
public final class MediaObserver {
    public final ContentResolver contentResolver;
    public final ContentObserver observer;
    public final Dispatcher.Listener listener;

    public MediaObserver(ContentResolver contentResolver, Dispatcher.Listener listener) {
        this.contentResolver = contentResolver;
        this.listener = listener;
        this.observer = new ContentObserver(null) {
        };
    }
}
