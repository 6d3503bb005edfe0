/*
 * Uploads a bitmap to the given URL and reports back through UrlCallback. The constructor stores
 * the image, quality and fileName, then builds a ThumbnailUploadRequest that receives this
 * uploader. It attaches StatusResponseHandler, PrintErrorLogger and RoomPictureRetryPolicy, and
 * registers ThumbnailDoneHandler for when the request ends. resizeBitmap is a separate static
 * helper that does not use any instance state.
 */
package app.lobby;

import android.content.Context;
import android.graphics.Bitmap;

import app.chat.ui.ArgChecker;
import strings.StringDecoder;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * Sets up an upload request for the given bitmap when constructed. Quality is fixed at 90.
 */
public final class RoomPictureUploader {
    public final Context context;
    public final UrlCallback callback;
    public final Bitmap image;
    public final int quality;
    /**
     * Starts as a decoded default and is the only field that stays assignable after construction.
     */
    public String fileName = StringDecoder.decode(-227094367251911L);

    public RoomPictureUploader(Context context, String url, Bitmap image, UrlCallback callback) {
        this.context = context;
        this.callback = callback;
        this.image = image;
        this.quality = 90;

        Request<String> request = new ThumbnailUploadRequest(this, url, new StatusResponseHandler(this), new PrintErrorLogger());
        // Set before the request is queued, because the queue may start it as soon as it is added.
        request.setRetryPolicy(new RoomPictureRetryPolicy(this));
        // Each uploader makes its own queue, so the finished listener below sees only this upload.
        RequestQueue queue = Volley.newRequestQueue(context);
        queue.add(request);
        queue.addRequestFinishedListener(new ThumbnailDoneHandler(this));
    }

    /**
     * Caps the width at 800 and keeps the aspect ratio. Bitmaps 800 wide or narrower come back
     * unchanged. For example, 1600x1200 gives a ratio of 0.5, so the result is 800x600.
     */
    public static Bitmap resizeBitmap(Bitmap bitmap) {
        ArgChecker.logWithCode(bitmap.getWidth(), StringDecoder.decode(-227081482350023L));
        ArgChecker.logWithCode(bitmap.getHeight(), StringDecoder.decode(-227180266597831L));
        int width = 800;
        // The ratio is computed before the width check. At widths of 800 or less it is 1 or more
        // and is not used.
        float ratio = (float) width / (float) bitmap.getWidth();
        ArgChecker.logTagged(StringDecoder.decode(-227137316924871L), StringDecoder.decode(-227253281041863L) + ratio);
        // The comparison is strict, so a bitmap exactly 800 wide is returned as is.
        if (bitmap.getWidth() > width) {
            // The int casts truncate the scaled size rather than round it.
            int resizedWidth = (int) (bitmap.getWidth() * ratio);
            int resizedHeight = (int) (bitmap.getHeight() * ratio);
            // Passing true turns on filtering when scaling. The bitmap that was passed in is not
            // recycled here.
            bitmap = Bitmap.createScaledBitmap(bitmap, resizedWidth, resizedHeight, true);
        }
        ArgChecker.logWithCode(bitmap.getWidth(), StringDecoder.decode(-227248986074567L));
        ArgChecker.logWithCode(bitmap.getHeight(), StringDecoder.decode(-227210331368903L));
        return bitmap;
    }

    public static interface UrlCallback {
        void onUploaded(String url);
    }
}
