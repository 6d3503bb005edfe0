/*
 * POST request that sends a room picture as a single form field. On body build, Volley calls
 * getParams, which resizes the uploader's bitmap, compresses it to JPEG at the uploader's quality
 * and Base64-encodes it. Replies go to StatusResponseHandler and errors go to PrintErrorLogger.
 */
package app.lobby;

import static strings.StringDecoder.decode;

import android.graphics.Bitmap;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;
import java.util.Map;
import com.android.volley.toolbox.StringRequest;

public final class ThumbnailUploadRequest extends StringRequest {

    public final RoomPictureUploader owner;

    public ThumbnailUploadRequest(RoomPictureUploader owner, String url
        , StatusResponseHandler responseHandler, PrintErrorLogger errorHandler) {
        // A POST StringRequest sends getParams as a URL-encoded form body and delivers the reply
        // as a String.
        super(Method.POST, url, responseHandler, errorHandler);
        this.owner = owner;
    }

    @Override
    public final Map<String, String> getParams() {
        Map<String, String> params = new HashMap<String, String>();
        String b64image;
        try {
            if (owner.image != null) {
                // Only the resized copy is compressed.
                Bitmap bitmap = RoomPictureUploader.resizeBitmap(owner.image);
                ByteArrayOutputStream byteArrayOS = new ByteArrayOutputStream();
                // Quality comes from the owner and follows Bitmap.compress's 0 to 100 scale.
                bitmap.compress(Bitmap.CompressFormat.JPEG, owner.quality, byteArrayOS);
                b64image = Base64.encodeToString(byteArrayOS.toByteArray(), Base64.DEFAULT);
            } else {
                // A null image still sends the field, filled with a fixed fallback value.
                b64image = decode(-227090072284615L);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any resize, compress or encode failure also falls back to a fixed value, so the
            // request is still sent.
            b64image = decode(-227085777317319L);
        }
        params.put(decode(-227596878425543L), b64image);
        return params;
    }
}
