/*
 * Wraps one Picasso RequestCreator. Sizing writes straight to it, while the placeholder is applied
 * only when the ImageView form of into starts the load.
 */
package app.chat.image;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.squareup.picasso.Callback;
import com.squareup.picasso.RequestCreator;
import com.squareup.picasso.Target;

import java.io.IOException;

/**
 * One picture request, handed on to Picasso's RequestCreator (builder). Callers may size it
 * (builder.resize or sizer.setSize) and name a placeholder before they start it.
 */
public final class ImageRequest {
    public final RequestCreator builder;
    public final Sizer sizer = new Sizer();
    /**
     * 0 means no placeholder, and the Target forms of into never apply it.
     */
    public int placeholderResId;

    public ImageRequest(RequestCreator builder) {
        this.builder = builder;
    }

    /**
     * Sizer has no state of its own; setSize is the same as builder.resize.
     */
    public final class Sizer {
        public void setSize(int width, int height) {
            builder.resize(width, height);
        }
    }

    public void into(ImageView view, Callback callback) {
        if (placeholderResId != 0) {
            builder.placeholder(placeholderResId);
        }
        builder.into(view, callback);
    }

    public void into(Target target) {
        builder.into(target);
    }

    /**
     * Behaves exactly like into(Target).
     */
    public void intoTarget(Target target) {
        builder.into(target);
    }

    /**
     * Loads the picture on the calling thread, which must not be the main thread.
     */
    public Bitmap fetch() throws IOException {
        // Picasso's get blocks until the bitmap is ready and throws IOException if loading fails.
        return builder.get();
    }
}
