/*
 * Receives one broadcast action and runs a fixed sequence: finish each open secondary screen,
 * start ChatActivity with the flags below, then cancel notification 3. An open screen is found
 * through the static instance field each one keeps. Other actions leave everything as it is.
 */
package com.soldeza.chat;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import androidx.core.app.NotificationManagerCompat;
import strings.StringDecoder;

/**
 * Handles the leave notification's broadcast by closing any open secondary screens and returning
 * to the chat screen.
 */
public final class LeaveNotificationReceiver extends BroadcastReceiver
{
    @Override
    public final void onReceive(Context context, Intent intent)
    {
        // Only this one action starts the sequence; any other action is ignored.
        if (intent.getAction().equals(StringDecoder.decode(-236672144321991L)))
        {
            // Each screen keeps a static instance, and null means it is not open, so only open
            // screens are finished.
            if (com.soldeza.chat.RoomManage.AddAccountActivity.instance != null)
            {
                // finish only asks the screen to close; it goes through its own lifecycle later,
                // so the start below does not wait for it.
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

            Intent chatIntent = new Intent(context, ChatActivity.class);
            // These flags reuse a running ChatActivity and drop
            // every activity above it.
            chatIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            context.startActivity(chatIntent);

            // Runs after the start, so the notification goes away only once the chat screen has
            // been asked for.
            NotificationManagerCompat.from(context).cancel(3);
        }
    }
}
