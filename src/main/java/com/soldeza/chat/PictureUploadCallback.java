/*
 * Handles a chat picture upload result. An empty result ends here; otherwise the result is logged
 * and one socket message is sent that joins decoded separators with the current user's name, the
 * result and the current room id.
 */
package com.soldeza.chat;

import com.soldeza.chat.socket.SocketService;

import app.chat.ui.ChatRegistry;
import app.chat.ui.ArgChecker;

import app.lobby.PictureUploader;

import strings.StringDecoder;

public final class PictureUploadCallback implements PictureUploader.UploadCallback {
    @Override
    public final void onResult(String result) {
        // result must be non-null, since length() is called on it.
        if (result.length() == 0) {
            return;
        }
        ArgChecker.logMessage(StringDecoder.decode(-239042966269383L) + result);
        SocketService.SocketClient.send(StringDecoder.decode(-238660714180039L) + ChatRegistry.currentUser.name +
                StringDecoder.decode(-238793858166215L) + result +
                StringDecoder.decode(-238755203460551L) + ChatRegistry.currentRoom.id +
                StringDecoder.decode(-238853987708359L));
    }
}
