/*
 * Handles the string reply to a thumbnail upload. It logs the reply, cleans it with a regex
 * replacement, parses it as JSON and stores the returned file name on the RoomPictureUploader.
 * ThumbnailDoneHandler later reports that name.
 */
package app.lobby;

import static strings.StringDecoder.decode;

import app.chat.ui.ArgChecker;

import org.json.JSONObject;
import com.android.volley.Response;

public final class StatusResponseHandler implements Response.Listener {
    public final RoomPictureUploader owner;

    public StatusResponseHandler(RoomPictureUploader owner) {
        this.owner = owner;
    }

    @Override
    public final void onResponse(Object result) {
        // The cast holds because ThumbnailUploadRequest is a StringRequest.
        String response = (String) result;
        try {
            ArgChecker.logMessage(response);

            // replaceAll treats the first argument as a regular expression and runs before
            // parsing, so the JSON text must be valid after the replacement.
            String content = response.replaceAll(decode(-227360655224263L)
                , decode(-227352065289671L));

            // parse String to JSON
            JSONObject jsonObj = new JSONObject(content);
            // If this key is missing, fileName is left at its previous value and the error is
            // shown instead.
            owner.fileName = jsonObj.getString(decode(-227343475355079L));
            // read but not used; a missing value still fails the response
            jsonObj.getInt(decode(-227459439472071L));
        } catch (Exception e) {
            e.printStackTrace();
            // Parse failures are shown to the user as a toast with the exception text.
            ArgChecker.showToast(owner.context, e.toString());
        }
    }
}
