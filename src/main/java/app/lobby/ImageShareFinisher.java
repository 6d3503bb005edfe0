package app.lobby;

import android.widget.Toast;

import com.soldeza.chat.prvimg;
import com.soldeza.chat.socket.SocketService;

import app.chat.ui.ChatRegistry;
import strings.StringDecoder;
import util.StringBuilderHelper;
import com.android.volley.Request;
import com.android.volley.RequestQueue;

public final class ImageShareFinisher implements RequestQueue.RequestFinishedListener<Object> {
    public final ImageShareTask owner;

    public ImageShareFinisher(ImageShareTask owner) {
        this.owner = owner;
    }

    @Override
    public final void onRequestFinished(Request<Object> request) {
        // Publishes the uploaded image path over the socket and resets the screen
        ImageShareTask.ShareCallback cb = owner.callback;
        // The callback is cast to ShareHandler. Any other ShareCallback implementation throws
        // ClassCastException.
        if (cb != null) {
            String path = owner.path;
            prvimg.UploadAction.ShareHandler handler = (prvimg.UploadAction.ShareHandler) cb;
            // A null or empty path means no picture of my own was stored: the preset tile chosen
            // last (prvimg.chosenBackground) is sent instead. With a picture of my own it means its
            // upload failed: nothing is sent and Save may be tapped again.
            if (path == null || path.isEmpty()) {
                if (owner.bitmap != null) {
                    handler.action.activity.sharing = false;
                    return;
                }
                path = prvimg.chosenBackground;
            }
            Toast.makeText(handler.action.activity, StringDecoder.decode(-151743461010887L), Toast.LENGTH_SHORT).show();
            StringBuilder builder = new StringBuilder();
            builder.append(StringDecoder.decode(-151919554670023L));
            StringBuilderHelper.appendString(builder, ChatRegistry.currentUser.name, -152606749437383L);
            StringBuilderHelper.appendString(builder, ChatRegistry.currentRoom.name, -152568094731719L);
            // The message is prefix, user name, room name, image path, then suffix, in that order.
            SocketService.SocketClient.send(builder.append(path).append(StringDecoder.decode(-152666878979527L)).toString());
            Toast.makeText(handler.action.activity, StringDecoder.decode(-152628224273863L), Toast.LENGTH_SHORT).show();
            prvimg.closeScreen(handler.action.activity);
            // On success, this flag is cleared only after the send and both toasts complete.
            handler.action.activity.sharing = false;
        }
    }
}
