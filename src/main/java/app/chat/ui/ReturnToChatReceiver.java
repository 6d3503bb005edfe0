/*
 * Broadcast receiver tied to one ChatActivity. On its single handled action it finishes each
 * secondary activity through its static instance and starts ChatActivity with clear-top flags. It
 * then resets the held activity's pending private notification flag, cancels notification id 2 and
 * checks the static privateMessagesToggle. This order keeps the chat screen on top before its
 * state is touched.
 */
package app.chat.ui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.soldeza.chat.AboutActivity;
import com.soldeza.chat.ChangePasswordActivity;
import com.soldeza.chat.ChatActivity;
import com.soldeza.chat.EditProfileActivity;
import com.soldeza.chat.ProfileActivity;
import com.soldeza.chat.RoomManage.AddAccountActivity;
import com.soldeza.chat.RoomManage.RoomManagementActivity;
import com.soldeza.chat.SettingsActivity;
import com.soldeza.chat.ViewImageProfileActivity;
import strings.StringDecoder;
import androidx.core.app.NotificationManagerCompat;

/**
 * Returns the app to the chat screen when the given broadcast arrives, leaving the private
 * messages toggle on.
 */
public final class ReturnToChatReceiver extends BroadcastReceiver {
    public final ChatActivity activity;

    public ReturnToChatReceiver(ChatActivity activity) {
        this.activity = activity;
    }

    // Closes every open secondary screen and brings the chat screen back to the front
    @Override
    public final void onReceive(Context context, Intent intent) {
        // Only this one action is handled; any other broadcast is ignored.
        if (intent.getAction().equals(StringDecoder.decode(-238815333002695L))) {
            // Each static instance may be null, and is finished only when set.
            Activity addAccount = AddAccountActivity.instance;
            if (addAccount != null) {
                // finish is requested here; this receiver does not clear the static instance
                // field.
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
            Activity profile = ProfileActivity.instance;
            if (profile != null) {
                profile.finish();
            }
            Activity viewImageProfile = ViewImageProfileActivity.instance;
            if (viewImageProfile != null) {
                viewImageProfile.finish();
            }
            Intent i = new Intent(context, ChatActivity.class);
            // FLAG_ACTIVITY_CLEAR_TOP | FLAG_ACTIVITY_SINGLE_TOP reuses an existing chat activity
            // and closes anything above it instead of stacking a new copy.
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            // Started after all the finish calls, so the closing screens and the new start are
            // queued in that order.
            context.startActivity(i);
            // A local copy of the field; the steps below act on the activity given at
            // construction.
            ChatActivity chatActivity = this.activity;

            chatActivity.getClass();
            // The pending reconnect is cleared before the follow-up call, and the private messages
            // toggle is switched back on.
            chatActivity.pendingPrivateNotification = false;
            // Cancels the notification this app posted with id 2, if one is showing; cancelling an
            // absent id has no effect.
            NotificationManagerCompat.from(chatActivity).cancel(2);
            // privateMessagesToggle is static, so the view must already exist or this line throws.
            ChatActivity.privateMessagesToggle.setChecked(true);
        }
    }
}
