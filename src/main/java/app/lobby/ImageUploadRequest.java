/*
 * POST request that Volley sends for an ImageShareTask: its form parameters carry the task's
 * bitmap as Base64 JPEG, the reply goes to PathResponseListener and failures go to ErrorDumper.
 */
package app.lobby;

import android.graphics.Bitmap;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;
import java.util.Map;
import com.android.volley.toolbox.StringRequest;

public final class ImageUploadRequest extends StringRequest {
    public final ImageShareTask owner;

    public ImageUploadRequest(ImageShareTask owner, String url, PathResponseListener listener, ErrorDumper errorListener) {
        super(Method.POST, url, listener, errorListener);
        this.owner = owner;
    }

    @Override
    public final Map<String, String> getParams() {
        // Sends the resized image as Base64-encoded JPEG
        HashMap<String, String> params = new HashMap<String, String>();
        // Stays empty when there is no bitmap or encoding throws, so the field is still posted,
        // just blank.
        String base64Image = "";
        if (owner.bitmap != null) {
            try {
                Bitmap resized = ImageShareTask.resizeBitmap(owner.bitmap);
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                // Quality 100 keeps full JPEG quality after resizeBitmap has capped the width.
                resized.compress(Bitmap.CompressFormat.JPEG, 100, baos);
                base64Image = Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        params.put("imageroomsup", base64Image);
        return params;
    }
}
