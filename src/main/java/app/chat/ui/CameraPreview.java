/*
 * Shows a live camera preview on a SurfaceView. Camera 1 is opened on construction, then
 * configured and started when the surface is created, and released when the surface is destroyed.
 * Once the surface reports a change, each preview frame is compressed to JPEG. The surface
 * callbacks drive the whole lifecycle, so camera can be null between a destroy and the next
 * create.
 */
package app.chat.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.hardware.Camera;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import strings.StringDecoder;

public final class CameraPreview extends SurfaceView implements SurfaceHolder.Callback {
    public static final int UNSET_FORMAT = 0;

    static {
        new ByteArrayOutputStream();
    }

    public BitmapFactory.Options decodeOptions = new BitmapFactory.Options();
    public Camera camera;
    /**
     * Preview size read back from the camera parameters in surfaceCreated; it sets the size of
     * each frame's YUV image.
     */
    public int previewHeight;
    public int previewWidth;
    public SurfaceHolder previewHolder;

    public CameraPreview(Context context) {
        super(context);
        camera = Camera.open(1);
        previewHolder = getHolder();
        previewHolder.addCallback(this);
        decodeOptions.inPreferredConfig = Bitmap.Config.RGB_565;
        previewHolder.setType(3);
    }

    @Override
    public final void surfaceCreated(SurfaceHolder surfaceHolder) {
        // surfaceDestroyed released the camera; a surface created again opens it again.
        if (camera == null) {
            camera = Camera.open(1);
        }
        int rotation = 0;
        Camera.Parameters params = camera.getParameters();
        // Any orientation value other than 2 rotates the display and the picture by 90 degrees;
        // orientation 2 keeps both at 0.
        if (getResources().getConfiguration().orientation != 2) {
            params.set(StringDecoder.decode(-229847441288647L), StringDecoder.decode(-229933340634567L));
            rotation = 90;
            camera.setDisplayOrientation(90);
        } else {
            params.set(StringDecoder.decode(-229894685928903L), StringDecoder.decode(-229980585274823L));
            camera.setDisplayOrientation(0);
        }
        params.setRotation(rotation);
        // Requests a 320 by 240 preview; the width and height fields are read back from params
        // after setParameters.
        params.setPreviewSize(320, 240);

        camera.setParameters(params);
        previewWidth = params.getPreviewSize().width;
        previewHeight = params.getPreviewSize().height;
        params.setPreviewFormat(17);
        try {
            camera.setPreviewDisplay(previewHolder);
        } catch (IOException e) {
            e.printStackTrace();
        }
        // If setting the preview display fails, the error is only printed and startPreview still
        // runs.
        camera.startPreview();
    }

    @Override
    public final void surfaceDestroyed(SurfaceHolder surfaceHolder) {
        if (camera != null) {
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    /**
     * The holder calls this after surfaceCreated, so camera is open here; each change installs a
     * new callback that replaces the earlier one.
     */
    @Override
    public final void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
        camera.setPreviewCallback(new Camera.PreviewCallback() {
            @Override
            public final void onPreviewFrame(byte[] data, Camera camera) {
                try {
                    // Frames are wrapped with the stored width and height, which must match the
                    // size the camera delivers; any failure in building or compressing the frame
                    // is only logged.
                    YuvImage yuvImage = new YuvImage(data, 17, previewWidth, previewHeight, null);

                    ByteArrayOutputStream baos = new ByteArrayOutputStream();

                    // Compresses the full frame at JPEG quality 10 of 100 into a new stream for
                    // every frame.
                    yuvImage.compressToJpeg(new Rect(0, 0, previewWidth, previewHeight), 10, baos);
                } catch (Exception e) {
                    Log.d(StringDecoder.decode(-230311297756615L), StringDecoder.decode(-230285527952839L));
                }
            }
        });
    }
}
