/*
 * Handles the string reply to a picture upload. It logs the reply, cleans it with a regex
 * replacement, parses it as JSON and stores one string field as the uploader's result.
 * UploadDoneHandler then reports that result.
 */
package app.lobby;

import static strings.StringDecoder.decode;

import app.chat.ui.ArgChecker;

import org.json.JSONObject;
import com.android.volley.Response;

public final class UploadResponseHandler implements Response.Listener {

    public final PictureUploader uploader;

    public UploadResponseHandler(PictureUploader uploader) {
        this.uploader = uploader;
    }

    @Override
    public final void onResponse(Object result) {
        // The result arrives as a String, so the request feeding this listener must be a string
        // request.
        String response = (String) result;
        try {
            ArgChecker.logMessage(response);

            // replaceAll uses the first argument as a regular expression; the JSON must parse
            // after the replacement.
            String content = response.replaceAll(decode(-226875323919815L)
                , decode(-226866733985223L));

            // parse String to JSON
            JSONObject jsonObj = new JSONObject(content);
            // If this key is missing, the result keeps its earlier value, and the caught exception
            // is shown as a toast.
            uploader.result = jsonObj.getString(decode(-226858144050631L));
            // read but not used; a missing value still fails the response
            jsonObj.getInt(decode(-226974108167623L));
        } catch (Exception e) {
            e.printStackTrace();
            // The toast needs the uploader's context.
            ArgChecker.showToast(uploader.context, e.toString());
        }
    }
}
