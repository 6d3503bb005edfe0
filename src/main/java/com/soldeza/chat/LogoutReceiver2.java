package com.soldeza.chat;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import androidx.core.app.NotificationManagerCompat;
import strings.StringDecoder;

/**
 * Handles the logout broadcast by closing any open secondary screens and returning to the chat
 * screen.
 */
public final class LogoutReceiver2 extends BroadcastReceiver
{
    @Override
    public final void onReceive(Context paramContext, Intent paramIntent)
    {
        // Only this one action starts the logout sequence; any other action is ignored.
        if (paramIntent.getAction().equals(StringDecoder.decode(-236672144321991L)))
        {
            // Each screen keeps a static instance, and null means it is not open, so only open
            // screens are finished.
            if (com.soldeza.chat.RoomManage.AddAccountActivity.instance != null)
            {
                com.soldeza.chat.RoomManage.AddAccountActivity.instance.finish();
            }
            if (com.soldeza.chat.RoomManage.RoomManagementActivity.instance != null)
            {
                com.soldeza.chat.RoomManage.RoomManagementActivity.instance.finish();
            }
            if (AboutActivity.instance != null)
            {
                AboutActivity.instance.finish();
            }
            if (SettingsActivity.instance != null)
            {
                SettingsActivity.instance.finish();
            }
            if (EditProfileActivity.instance != null)
            {
                EditProfileActivity.instance.finish();
            }
            if (ChangePasswordActivity.instance != null)
            {
                ChangePasswordActivity.instance.finish();
            }
            if (ChangePasswordActivity.instance != null)
            {
                ChangePasswordActivity.instance.finish();
            }

            // FLAG_ACTIVITY_CLEAR_TOP | FLAG_ACTIVITY_SINGLE_TOP
            Intent chatIntent = new Intent(paramContext, ChatActivity.class);
            // 0x20000000 | 0x04000000 = 603979776, which reuses a running ChatActivity and drops
            // every activity above it.
            chatIntent.addFlags(603979776);
            paramContext.startActivity(chatIntent);

            NotificationManagerCompat.from(paramContext).cancel(3);
        }
    }
}
