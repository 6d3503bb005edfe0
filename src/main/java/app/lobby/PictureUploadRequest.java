/*
 * A POST StringRequest whose form body comes from its PictureUploader owner. getParams scales the
 * owner's bitmap, JPEG-compresses it at the owner's quality, Base64-encodes the bytes and puts
 * them under one parameter name. Volley calls getParams when it builds the body, so image and
 * quality are read when the request is sent, not when it is constructed.
 */
package app.lobby;

import static strings.StringDecoder.decode;

import android.graphics.Bitmap;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;
import java.util.Map;
import com.android.volley.toolbox.StringRequest;

public final class PictureUploadRequest extends StringRequest {

    public final PictureUploader owner;

    public PictureUploadRequest(PictureUploader owner, String url
        , UploadResponseHandler responseHandler, PictureUploadErrorListener errorHandler) {
        super(Method.POST, url, responseHandler, errorHandler);
        this.owner = owner;
    }

    @Override
    public final Map<String, String> getParams() {
        Map<String, String> params = new HashMap<String, String>();
        String b64image = null;
        try {
            if (owner.image != null) {
                // scaleBitmap may return the owner's own bitmap rather than a new one, when the
                // width is 800 or less.
                Bitmap bitmap = PictureUploader.scaleBitmap(owner.image);
                ByteArrayOutputStream byteArrayOS = new ByteArrayOutputStream();
                // Bitmap.compress throws IllegalArgumentException for quality outside 0–100. The
                // catch below turns that into the fallback value.
                bitmap.compress(Bitmap.CompressFormat.JPEG, owner.quality, byteArrayOS);
                b64image = Base64.encodeToString(byteArrayOS.toByteArray(), Base64.DEFAULT);
            } else {
                // A null image still sends the request, carrying a fixed decoded value in place of
                // image data.
                b64image = decode(-226634805751239L);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure in scaling, compressing or encoding is printed, and a different fixed
            // value is sent, so the request body is always built.
            b64image = decode(-226630510783943L);
        }
        // The map always holds exactly one entry.
        params.put(decode(-226561791307207L), b64image);
        return params;
    }
}
