/*
 * Each entry counts as its allocation in whole KiB.
 */
package app.chat.gif;

import android.util.LruCache;

import pl.droidsonroids.gif.GifDrawable;

/**
 * GIF drawables by name, limited to a size in KiB (ChatActivity gives an eighth of the heap).
 */
public final class GifLruCache extends LruCache<String, GifDrawable> {
    public GifLruCache(int maxSizeKiB) {
        super(maxSizeKiB);
    }

    @Override
    protected int sizeOf(String key, GifDrawable value) {
        // Integer division rounds down: 2,560,000 bytes counts as 2500 KiB, and anything under
        // 1024 bytes counts as 0.
        return (int) (value.getAllocationByteCount() / 1024L);
    }
}
