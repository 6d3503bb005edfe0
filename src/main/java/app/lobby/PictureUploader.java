/*
 * Uploads one bitmap. The constructor stores image, quality and callback, builds a
 * PictureUploadRequest with UploadResponseHandler and PictureUploadErrorListener, attaches
 * UploadErrorPolicy, queues the request, and registers UploadDoneHandler for when it ends. The
 * request reads image and quality back from this object while building its body. scaleBitmap caps
 * the width at 800 pixels and keeps the aspect ratio.
 */
package app.lobby;

import static strings.StringDecoder.decode;

import android.content.Context;
import android.graphics.Bitmap;

import app.chat.ui.ArgChecker;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * Starts the upload from its constructor. result starts at a decoded default and
 * UploadResponseHandler overwrites it on success.
 */
public final class PictureUploader {

    public Context context;
    public Bitmap image;
    /**
     * Passed to Bitmap.compress as the JPEG quality. Outside 0 to 100, the request falls back to
     * its error value.
     */
    public int quality;
    public UploadCallback callback;
    public String result = decode(-226501661765063L);

    public interface UploadCallback {
        void onResult(String name);
    }

    /**
     * The fields are assigned before the request is built, because PictureUploadRequest and the
     * handlers read them through this owner.
     */
    public PictureUploader(final Context context, String url, Bitmap image
        , int quality, UploadCallback callback) {
        this.context = context;
        this.callback = callback;
        this.image = image;
        this.quality = quality;

        Request<String> request = new PictureUploadRequest(this, url,
                new UploadResponseHandler(this),
                new PictureUploadErrorListener()
        );

        // The policy is attached before the request is queued, so it is in place when the request
        // runs.
        request.setRetryPolicy(new UploadErrorPolicy(this));

        // gets the request queue, adds the request and listens for its end
        RequestQueue requestQueue = Volley.newRequestQueue(context);
        // Each upload creates and starts its own request queue.
        requestQueue.add(request);
        requestQueue.addRequestFinishedListener(new UploadDoneHandler(this));
    }

    /**
     * Needs a non-null bitmap. Returns the same object unless its width exceeds 800. A width of 0
     * gives an infinite scale but no resize.
     */
    public static Bitmap scaleBitmap(Bitmap image) {
        ArgChecker.logWithCode(image.getWidth(), decode(-226626215816647L));
        ArgChecker.logWithCode(image.getHeight(), decode(-226587561110983L));

        // factor that brings the width down to 800 pixels; only wider images are scaled
        float scale = (float) 800 / image.getWidth();
        ArgChecker.logTagged(decode(-226682050391495L), decode(-226660575555015L) + scale);
        // With 1600x1201 the scale is 0.5, giving 800x600 because 600.5 truncates. A 600-wide
        // image gets a scale above 1 and is left as is.
        if (image.getWidth() > 800) {
            // Both sides use the same scale, which keeps the aspect ratio. Passing true asks for
            // filtering while scaling.
            image = Bitmap.createScaledBitmap(image,
                    (int) (image.getWidth() * scale),
                    (int) (image.getHeight() * scale),
                    true);
        }

        ArgChecker.logWithCode(image.getWidth(), decode(-226656280587719L));
        ArgChecker.logWithCode(image.getHeight(), decode(-226755064835527L));
        // Returns either the original bitmap or a new scaled one, so callers get no guarantee of a
        // copy.
        return image;
    }
}
