/*
 * Upload callback that turns a finished upload's result into a chat message. It logs the result
 * and sends one text message over SocketService.SocketClient that names the current user, the
 * result and the current room.
 */
package com.soldeza.chat;

import com.soldeza.chat.socket.SocketService;

import app.chat.ui.ChatRegistry;
import app.chat.ui.ArgChecker;

import app.lobby.PictureUploader;

import strings.StringDecoder;

/**
 * Sends the upload result to the current room. An empty result means nothing is logged or sent.
 */
public final class CameraPhotoUploadCallback implements PictureUploader.UploadCallback {
    @Override
    public final void onResult(String result) {
        // A null result throws NullPointerException here rather than being treated as empty.
        if (result.length() == 0) {
            return;
        }
        ArgChecker.logMessage(StringDecoder.decode(-238085188562375L) + result);
        // Message order: user name, result, room, each after its own encoded piece.
        SocketService.SocketClient.send(StringDecoder.decode(-238115253333447L) + ChatRegistry.currentUser.name +
                StringDecoder.decode(-238935592086983L) + result +
                StringDecoder.decode(-238896937381319L) + ChatRegistry.currentRoom.id +
                StringDecoder.decode(-238995721629127L));
    }
}
