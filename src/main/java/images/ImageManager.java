/*
 * Creates a single instance eagerly, which getInstance and get both return. load wraps Picasso's
 * request builder for the URL in a new ImageRequest, and no state is kept between calls.
 */
package images;

import app.chat.image.ImageRequest;

import com.squareup.picasso.Picasso;

/**
 * Entry point for pictures from the web: load(url) starts a Picasso request.
 */
public final class ImageManager {
    private static final ImageManager INSTANCE = new ImageManager();

    public static ImageManager getInstance() {
        return INSTANCE;
    }

    public static ImageManager get() {
        return INSTANCE;
    }

    public ImageRequest load(String url) {
        return new ImageRequest(Picasso.get().load(url));
    }
}
