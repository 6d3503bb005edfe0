/*
 * Member-list callback. Once the list is loaded, it logs the member count through
 * ArgChecker.logWithCode, replaces ChatCache.users with a copy of the list, and starts the
 * controller's SyncTask on a new thread.
 */
package com.soldeza.chat;

import java.util.ArrayList;

import app.chat.ui.ArgChecker;
import app.lobby.MemberListLoader;
import app.chat.settings.RoomUser;
import strings.StringDecoder;

public final class ListLoadedCallback implements MemberListLoader.LoadCallback {
    public final ChatSyncController controller;

    public ListLoadedCallback(ChatSyncController controller) {
        this.controller = controller;
    }

    @Override
    public final void onMembersLoaded(ArrayList<RoomUser> list) {
        String message = StringDecoder.decode(-271843631508935L);
        ArgChecker.logWithCode(list.size(), message);
        // A copy, so later changes to the loader's list do not reach the cache; a null list would
        // already have failed at size().
        ChatCache.users = new ArrayList<RoomUser>(list);
        ChatSyncController.SyncTask task = controller.new SyncTask();
        Thread thread = new Thread(task);
        thread.start();
    }
}
