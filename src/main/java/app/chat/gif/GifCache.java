/*
 * One shared instance holds the cache field, so every user of GifCache sees the same cache.
 */
package app.chat.gif;

import android.graphics.drawable.Drawable;

/**
 * The process's one store of decoded GIF emoticons (android-gif-drawable). ChatActivity creates its
 * LRU cache on the first resume, under a lock on this instance.
 */
public final class GifCache {
    public static final GifCache instance = new GifCache();

    /**
     * Null until ChatActivity creates it; volatile, so other threads see the new cache.
     */
    public volatile GifLruCache lruCache;

    /**
     * What a GIF in the message box draws through; ChatActivity's resume looks for it on the box's
     * image spans.
     */
    public interface Callback extends Drawable.Callback {
    }
}
