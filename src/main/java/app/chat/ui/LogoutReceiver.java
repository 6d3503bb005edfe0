package app.chat.ui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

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
public final class LogoutReceiver extends BroadcastReceiver {
    public final ChatActivity activity;

    public LogoutReceiver(ChatActivity activity) {
        this.activity = activity;
    }

    // Closes every open secondary screen and brings the chat screen back to the front
    @Override
    public final void onReceive(Context context, Intent intent) {
        // Only this one action is handled; any other broadcast is ignored.
        if (intent.getAction().equals(StringDecoder.decode(-238815333002695L))) {
            // Each static instance may be null, and is finished only when set.
            Activity activity2 = AddAccountActivity.instance;
            if (activity2 != null) {
                activity2.finish();
            }
            Activity roomManagement = RoomManagementActivity.instance;
            if (roomManagement != null) {
                roomManagement.finish();
            }
            Activity activity3 = AboutActivity.instance;
            if (activity3 != null) {
                activity3.finish();
            }
            Activity activity4 = SettingsActivity.instance;
            if (activity4 != null) {
                activity4.finish();
            }
            Activity activity5 = EditProfileActivity.instance;
            if (activity5 != null) {
                activity5.finish();
            }
            Activity changePassword = ChangePasswordActivity.instance;
            if (changePassword != null) {
                changePassword.finish();
            }
            Activity changePass = ChangePasswordActivity.instance;
            if (changePass != null) {
                changePass.finish();
            }
            Activity activity6 = ProfileActivity.instance;
            if (activity6 != null) {
                activity6.finish();
            }
            Activity activity7 = ViewImageProfileActivity.instance;
            if (activity7 != null) {
                activity7.finish();
            }
            Intent i = new Intent(context, ChatActivity.class);
            // FLAG_ACTIVITY_CLEAR_TOP | FLAG_ACTIVITY_SINGLE_TOP reuses an existing chat activity
            // and closes anything above it instead of stacking a new copy.
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            context.startActivity(i);
            ChatActivity activity8 = this.activity;
            TextView connectedView = ChatActivity.connectedCount;

            activity8.getClass();
            // The pending reconnect is cleared before the follow-up call, and the private messages
            // toggle is switched back on.
            activity8.pendingPrivateNotification = false;
            NotificationManagerCompat.from(activity8).cancel(2);
            ChatActivity.privateMessagesToggle.setChecked(true);
        }
    }
}
