/*
 * Handles Firebase Cloud Messaging callbacks: new registration tokens are only logged, and each
 * incoming message's notification title and body are shown as a local notification that opens
 * MainActivity when tapped. showNotification creates its channel on every call before posting.
 */
package com.soldeza.chat;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.graphics.Color;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import app.chat.ui.ArgChecker;
import strings.StringDecoder;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    @Override
    public final void onNewToken(String token) {
        // The token is logged and is not sent anywhere from this class.
        ArgChecker.logMessage(token);
    }

    @Override
    public final void onMessageReceived(RemoteMessage remoteMessage) {
        // getNotification returns null for data-only messages; this logging call sits outside the
        // try, so only failures inside showNotification are swallowed.
        ArgChecker.logMessage(remoteMessage.getNotification().getBody());
        try {
            showNotification(remoteMessage.getNotification().getTitle(), remoteMessage.getNotification().getBody());
        } catch (Exception e) {
        }
    }

    public final void showNotification(String title, String message) {
        Intent intent = new Intent(this, MainActivity.class);
        // FLAG_IMMUTABLE is required for PendingIntents on API 31 and later; FLAG_ONE_SHOT lets
        // the intent be sent only once.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ?

                PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE : PendingIntent.FLAG_ONE_SHOT);

        NotificationManager notificationManager = (NotificationManager) getSystemService(StringDecoder.decode(-142204338646471L));

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Creating a channel again with an existing id keeps its first importance, so
            // repeating this for each message changes nothing after the first time.
            NotificationChannel channel = new NotificationChannel(
                    StringDecoder.decode(-142285943025095L),
                    StringDecoder.decode(-142350367534535L),
                    NotificationManager.IMPORTANCE_HIGH);
            channel.setDescription(StringDecoder.decode(-141869331197383L));
            notificationManager.createNotificationChannel(channel);
        }

        // On API 26 and later the notification shows only if this id matches a channel registered
        // here or in MyApp.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, StringDecoder.decode(-141920870804935L));
        builder.setSmallIcon(R.drawable.soldeza);
        builder.setLargeIcon(null);
        builder.setContentTitle(title);
        builder.setContentText(message);
        builder.setPriority(NotificationCompat.PRIORITY_HIGH);
        builder.setCategory(StringDecoder.decode(-141985295314375L));
        builder.setColor(Color.WHITE);
        builder.setContentIntent(pendingIntent);

        builder.setAutoCancel(true);

        // The fixed id 100 makes each new notification replace the previous one instead of
        // stacking.
        notificationManager.notify(100, builder.build());
    }
}
