/*
 * Picasso target that sets a loaded bitmap as a view's background, doing nothing on prepare or
 * failure so the existing background stays.
 */
package app.chat.ui2;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.RelativeLayout;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

/**
 * Picasso keeps only a weak reference to a Target, so the caller must hold this object until
 * loading ends or the callback may never run.
 */
public final class ViewBackgroundCallback implements Target {
    public final View view;

    public ViewBackgroundCallback(RelativeLayout view) {
        this.view=view;
    }

    @Override
    public void onPrepareLoad(Drawable placeHolderDrawable) {}

    @Override
    public void onBitmapFailed(Exception e, Drawable errorDrawable) {}

    @Override
    public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
        BitmapDrawable background = new BitmapDrawable(view.getResources(),bitmap);

        view.setBackground(background);
    }
}
