/*
 * Prepares the process before any screen runs. attachBaseContext installs extra dex files through
 * MultiDexInstaller when the VM lacks built-in support, and onCreate registers notification
 * channels on API 26 and later. A failed install is logged and rethrown as a RuntimeException,
 * which stops the app from starting, while a missing ApplicationInfo only skips the install.
 */
package com.soldeza.chat;

import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.util.Log;

import strings.StringDecoder;
import multidex.MultiDexInstaller;
import util.StringBuilderHelper;

import java.io.File;

public class MyApp extends Application {

    static {
        StringDecoder.decode(-141306690481607L);
        StringDecoder.decode(-141409769696711L);
        StringDecoder.decode(-141487079108039L);
        StringDecoder.decode(-141547208650183L);
        StringDecoder.decode(-142139914137031L);
    }

    @Override
    public final void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        Log.i("MultiDex", "Installing application");
        String status;
        // When the VM already loads every dex file, nothing is patched and only the status is
        // logged.
        if (MultiDexInstaller.vmSupportsMultidex) {
            status = "VM has multidex support, MultiDex support library is disabled.";
        } else {
            try {
                ApplicationInfo applicationInfo;
                try {
                    applicationInfo = getApplicationInfo();
                } catch (RuntimeException e) {
                    // getApplicationInfo can throw on a test Context, and that case is treated
                    // like a missing ApplicationInfo.
                    Log.w("MultiDex",
                            "Failure while trying to obtain ApplicationInfo from Context. Must be running in test mode. Skip patching.",
                            e);
                    applicationInfo = null;
                }
                if (applicationInfo == null) {
                    Log.i("MultiDex",
                            "No ApplicationInfo available, i.e. running on a test Context: MultiDex support library is disabled.");
                    // Returns before the final status log, so this path logs only its own message.
                    return;
                }
                // The APK path and the data directory both come from ApplicationInfo, and the
                // installer works from these two locations.
                MultiDexInstaller.install(this, new File(applicationInfo.sourceDir), new File(applicationInfo.dataDir));
                status = "install done";
            } catch (Exception e) {
                Log.e("MultiDex", "MultiDex installation failure", e);
                // Keeps only the failure's message, so the original stack trace survives only in
                // the log line above.
                throw new RuntimeException(StringBuilderHelper.newBuilder("MultiDex installation failed (").append(e.getMessage())
                        .append(").").toString());
            }
        }
        Log.i("MultiDex", status);
    }

    @Override
    public final void onCreate() {
        super.onCreate();
        // Channels exist only from API 26 on, so nothing is registered on older devices.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            new NotificationChannel(
                    StringDecoder.decode(-141057582378439L),
                    StringDecoder.decode(-141122006887879L),
                    NotificationManager.IMPORTANCE_HIGH
            );

            NotificationChannel channel2 = new NotificationChannel(
                    StringDecoder.decode(-141182136430023L),
                    StringDecoder.decode(-141285215645127L),
                    NotificationManager.IMPORTANCE_LOW
            );

            NotificationChannel channel3 = new NotificationChannel(
                    StringDecoder.decode(-140834244079047L),
                    StringDecoder.decode(-140894373621191L),
                    NotificationManager.IMPORTANCE_HIGH
            );
            channel3.setDescription(StringDecoder.decode(-140988862901703L));


            NotificationChannel channel4 = new NotificationChannel(
                    StringDecoder.decode(-141590158323143L),
                    StringDecoder.decode(-141633107996103L),
                    NotificationManager.IMPORTANCE_HIGH
            );

            channel4.setDescription(StringDecoder.decode(-141727597276615L));

            NotificationChannel channel5 = new NotificationChannel(
                    StringDecoder.decode(-141233676037575L),
                    StringDecoder.decode(-140761229635015L),
                    NotificationManager.IMPORTANCE_DEFAULT
            );


            // Once a channel is created, its importance can be changed only by the user, so edits
            // to the values above reach existing installs only if the channel id also changes.
            NotificationManager manager = getSystemService(NotificationManager.class);
            manager.createNotificationChannel(channel2);
            manager.createNotificationChannel(channel3);
            manager.createNotificationChannel(channel4);
            manager.createNotificationChannel(channel5);

        }
    }
}
