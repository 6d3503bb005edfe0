/*
 * Foreground service that keeps the app running while the user is in a room. On each start it
 * takes a partial wake lock if it holds none, then builds a custom notification showing the
 * current room name and calls startForeground. Tapping the notification sends a broadcast to
 * ServiceBroadcast. onDestroy releases the lock. Binding returns an empty LocalBinder.
 */
package com.soldeza.chat;

import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.os.PowerManager;
import android.util.Log;
import android.widget.RemoteViews;

import app.chat.ui.ChatRegistry;
import strings.StringDecoder;
import androidx.core.app.NotificationCompat;

public class RoomService extends Service {
    public PowerManager.WakeLock wakeLock;
    public LocalBinder binder = new LocalBinder();

    @Override
    public final int onStartCommand(Intent intent, int flags, int startId) {
        // The system service name is decoded at runtime and the result is cast to PowerManager.
        PowerManager manager = (PowerManager) getSystemService(StringDecoder.decode(-190428231445959L));
        // Acquired with no timeout, once for the service's life; it is held until onDestroy
        // releases it.
        if (wakeLock == null) {
            wakeLock = manager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, StringDecoder.decode(-191089656409543L));
            wakeLock.acquire();
        }
        RemoteViews views = new RemoteViews(getPackageName(), R.layout.room_service_notification);
        views.setTextViewText(R.id.room_name, ChatRegistry.currentRoom.name);

        // Tapping the notification is delivered to ServiceBroadcast
        Intent leaveBroadcast = new Intent(this, ServiceBroadcast.class);
        leaveBroadcast.putExtra(StringDecoder.decode(-191158375886279L), StringDecoder.decode(-191124016147911L));
        // With request code 0 and FLAG_UPDATE_CURRENT, repeated starts reuse one PendingIntent and
        // refresh its extras instead of creating new ones.
        PendingIntent leaveIntent = PendingIntent.getBroadcast(this, 0, leaveBroadcast, PendingIntent.FLAG_UPDATE_CURRENT);
        String channelId = StringDecoder.decode(-191227095363015L);

        final NotificationCompat.Builder builder = new NotificationCompat.Builder(this, channelId);
        builder.setSmallIcon(R.drawable.soldeza);
        builder.setCustomContentView(views);
        builder.setStyle(new NotificationCompat.DecoratedCustomViewStyle());
        builder.setContentIntent(leaveIntent);
        // A fixed id of 1 means each start replaces the same notification, showing the current
        // room name.
        startForeground(1, builder.build());
        // START_NOT_STICKY: if the system kills the service, it is not restarted until something
        // starts it again.
        return START_NOT_STICKY;
    }

    @Override
    public final IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public final void onCreate() {
        super.onCreate();
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        wakeLock.release();
        Log.d(StringDecoder.decode(-191192735624647L), StringDecoder.decode(-191287224905159L));
    }

    @Override
    public final boolean onUnbind(Intent intent) {
        // Returning false means onRebind will not be called when clients bind again.
        return false;
    }

    public final class LocalBinder extends Binder {
    }
}
