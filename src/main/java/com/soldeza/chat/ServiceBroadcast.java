/*
 * Handles a tap on the room notification. It finishes each secondary screen whose static instance
 * is set, then opens ChatActivity, so the user lands back in the chat.
 */
package com.soldeza.chat;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.soldeza.chat.RoomManage.AddAccountActivity;
import com.soldeza.chat.RoomManage.RoomManagementActivity;

public class ServiceBroadcast extends BroadcastReceiver {
    public ServiceBroadcast() {
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        // Each instance field is null when that screen is not open, so only live screens are
        // finished.
        if (AddAccountActivity.instance != null)
            AddAccountActivity.instance.finish();

        if (RoomManagementActivity.instance != null)
            RoomManagementActivity.instance.finish();

        if (AboutActivity.instance != null)
            AboutActivity.instance.finish();

        if (SettingsActivity.instance != null)
            SettingsActivity.instance.finish();

        if (EditProfileActivity.instance != null)
            EditProfileActivity.instance.finish();

        if (ChangePasswordActivity.instance != null)
            ChangePasswordActivity.instance.finish();

        if (ChangePasswordActivity.instance != null)
            ChangePasswordActivity.instance.finish();

        if (ProfileActivity.instance != null)
            ProfileActivity.instance.finish();

        if (ViewImageProfileActivity.instance != null)
            ViewImageProfileActivity.instance.finish();

        Intent chatIntent = new Intent(context, ChatActivity.class);
        // FLAG_ACTIVITY_NEW_TASK is needed because the receiver's context is not an activity.
        chatIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(chatIntent);
    }
}
