package app.lobby;

import android.content.Context;
import android.graphics.Bitmap;

import com.soldeza.chat.prvimg;

import app.chat.ui.ArgChecker;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

public final class ImageShareTask {
    public final Context context;
    public final ShareCallback callback;
    public final Bitmap bitmap;
    /**
     * The empty default makes ImageShareFinisher send the chosen preset (prvimg.chosenBackground) when no
     * response sets a path, or, with a bitmap to upload, treat the upload as failed.
     */
    public String path = "";

    /**
     * Starts the upload as soon as it is constructed. ImageShareFinisher then publishes the
     * resulting path.
     */
    public ImageShareTask(prvimg context, String url, Bitmap bitmap, prvimg.UploadAction.ShareHandler callback) {
        this.context = context;
        this.callback = callback;
        this.bitmap = bitmap;

        Request<String> multipart = new ImageUploadRequest(this, url,
            new PathResponseListener(this),
            new ErrorDumper());
        multipart.setRetryPolicy(new TimeoutHandler(this));
        RequestQueue queue = Volley.newRequestQueue(context);
        queue.add(multipart);
        queue.addRequestFinishedListener(new ImageShareFinisher(this));
    }

    /**
     * Works the same way as RoomPictureUploader.resizeBitmap: widths above 800 are scaled down to 800,
     * so 1600x1200 becomes 800x600.
     */
    public static Bitmap resizeBitmap(Bitmap bitmap) {
        ArgChecker.logWithCode(bitmap.getWidth(), "getWidth");
        ArgChecker.logWithCode(bitmap.getHeight(), "getHeight");
        int width = 800;
        float ratio = (float) width / (float) bitmap.getWidth();
        ArgChecker.logTagged("Size", "" + ratio);
        if (bitmap.getWidth() > width) {
            int resizedWidth = (int) (bitmap.getWidth() * ratio);
            int resizedHeight = (int) (bitmap.getHeight() * ratio);
            bitmap = Bitmap.createScaledBitmap(bitmap, resizedWidth, resizedHeight, true);
        }
        ArgChecker.logWithCode(bitmap.getWidth(), "getWidth");
        ArgChecker.logWithCode(bitmap.getHeight(), "getHeight");
        return bitmap;
    }

    /**
     * This interface has no methods. ImageShareFinisher casts it to ShareHandler.
     */
    public static interface ShareCallback {
    }
}
