package app.chat.ui2;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.RelativeLayout;

import loader.ImageLoadCallback;

/**
 * Sets a loaded bitmap as the view's background. Start and error leave the background unchanged.
 */
public final class ViewBackgroundCallback implements ImageLoadCallback {
    public final View view;

    public ViewBackgroundCallback(RelativeLayout view) {
        this.view=view;
    }

    @Override
    public void onStart() {}

    @Override
    public void onError() {}

    @Override
    public void onResourceReady(Bitmap bitmap) {
        BitmapDrawable background = new BitmapDrawable(view.getResources(),bitmap);

        view.setBackground(background);
    }
}
