package image;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

/**
 * A Picasso target that reports the loaded bitmap, a failure and the start of the load.
 */
public abstract class ImageLoadCallback implements Target {

    public abstract void onBitmapLoaded(Bitmap bitmap);

    public abstract void onLoadFailed();

    public abstract void onLoadStarted();

    @Override
    public final void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
        onBitmapLoaded(bitmap);
    }

    @Override
    public final void onBitmapFailed(Exception e, Drawable errorDrawable) {
        onLoadFailed();
    }

    @Override
    public final void onPrepareLoad(Drawable placeHolderDrawable) {
        onLoadStarted();
    }
}
