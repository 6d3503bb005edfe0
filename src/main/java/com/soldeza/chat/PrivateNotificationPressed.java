/*
 * Starts ChatActivity on any broadcast it receives; FLAG_ACTIVITY_NEW_TASK is required because a
 * receiver's Context is not an Activity.
 */
package com.soldeza.chat;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class PrivateNotificationPressed extends BroadcastReceiver {

    @Override
    public final void onReceive(Context context, Intent intent) {
        Intent i = new Intent(context, ChatActivity.class);
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(i);
    }
}
