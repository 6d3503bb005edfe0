/*
 * Handles a single broadcast action by closing the secondary screens that are open, bringing the
 * chat screen back to the front and removing notification 3. Each screen exposes its running
 * instance in a static field that is null when it is not open, so the receiver reaches the
 * activities without keeping references of its own. The finishes come first, the start of
 * ChatActivity next, and the cancel last.
 */
package com.soldeza.chat;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.soldeza.chat.RoomManage.AddAccountActivity;
import com.soldeza.chat.RoomManage.RoomManagementActivity;

import androidx.core.app.NotificationManagerCompat;
import strings.StringDecoder;

public final class JoinNotificationReceiver extends BroadcastReceiver {
    @Override
    public final void onReceive(Context context, Intent intent) {
        // Only one action is handled; any other intent is ignored.
        if (intent.getAction().equals(StringDecoder.decode(-236075143867847L))) {
            // Each screen keeps a static instance. Finishing the open ones leaves ChatActivity as
            // the target of the start below.
            Activity addAccount = AddAccountActivity.instance;
            // Checked per screen, since finish is called only on a running instance.
            if (addAccount != null) {
                addAccount.finish();
            }
            Activity roomManagement = RoomManagementActivity.instance;
            if (roomManagement != null) {
                roomManagement.finish();
            }
            Activity about = AboutActivity.instance;
            if (about != null) {
                about.finish();
            }
            Activity settings = SettingsActivity.instance;
            if (settings != null) {
                settings.finish();
            }
            Activity editProfile = EditProfileActivity.instance;
            if (editProfile != null) {
                editProfile.finish();
            }
            Activity changePassword = ChangePasswordActivity.instance;
            if (changePassword != null) {
                changePassword.finish();
            }
            Activity changePass = ChangePasswordActivity.instance;
            if (changePass != null) {
                changePass.finish();
            }
            Intent chatIntent = new Intent(context, ChatActivity.class);
            // With these flags, activities above an
            // existing ChatActivity are cleared, and that instance is reused rather than a new
            // copy created.
            chatIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            context.startActivity(chatIntent);
            // Runs after the start; when no notification with id 3 is showing, the call has no
            // effect.
            NotificationManagerCompat.from(context).cancel(3);
        }
    }
}
