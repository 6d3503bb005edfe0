package com.soldeza.chat;

import java.util.ArrayList;

import app.chat.settings.RoomUser;

/**
 * Copy of the room's user list taken when the list is loaded for the sync after login. Adding an
 * account (ManageAccountFragment.onAccountsLoaded) checks the new name against it.
 */
public final class ChatCache {
    /**
     * Replaced as a whole by each load; readers lock on the list they read.
     */
    public static ArrayList<RoomUser> users = new ArrayList<RoomUser>();
}
