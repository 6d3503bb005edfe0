/*
 * Drives one push through firebase-messaging and the app's messaging service under Robolectric,
 * with the same test Application used at every step. A receive broadcast carrying notification
 * extras goes to FcmBroadcastProcessor. The main looper is then polled until the shadow
 * Application records a started service, and that intent must name MyFirebaseMessagingService. The
 * service is created and started with the same intent, and the looper is polled again until a
 * PendingIntent for MainActivity exists.
 */
package com.soldeza.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.PendingIntent;
import android.content.Intent;

import com.google.firebase.messaging.FcmBroadcastProcessor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.util.concurrent.Callable;

/**
 * A push message as the host delivers it: the c2dm broadcast goes through firebase-messaging's
 * own processor, which starts the app's messaging service; the service runs it on its worker.
 * MyFirebaseMessagingService then stops at the hidden notification-service name (:46), after it
 * built the tap's intent.
 */
@RunWith(RobolectricTestRunner.class)
public class PushJobsTest {

    @Test
    public void pushMessageReachesTheServiceWhichPreparesTheTapToTheHomeScreen() throws Exception {
        final Application app = RuntimeEnvironment.getApplication();
        Intent push = new Intent("com.google.android.c2dm.intent.RECEIVE");
        push.addFlags(Intent.FLAG_RECEIVER_FOREGROUND);
        push.putExtra("google.message_id", "1");
        // message_type gcm marks an ordinary downstream message rather than a deleted-messages or
        // send event; the gcm.n. extras are the notification fields the library reads.
        push.putExtra("message_type", "gcm");
        push.putExtra("gcm.n.e", "1");
        push.putExtra("gcm.n.title", "title");
        push.putExtra("gcm.n.body", "body");
        new FcmBroadcastProcessor(app).process(push);
        // A one-element array, because the anonymous Callable can only capture final locals; it
        // hands the started intent back through this slot.
        final Intent[] started = new Intent[1];
        assertTrue(TestHost.runUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                started[0] = Shadows.shadowOf(app).getNextStartedService();
                return started[0] != null;
            }
        }));
        assertEquals(MyFirebaseMessagingService.class.getName(), started[0].getComponent().getClassName());
        Robolectric.buildService(MyFirebaseMessagingService.class, started[0]).create().startCommand(0, 1);
        final Intent home = new Intent(app, MainActivity.class);
        assertTrue(TestHost.runUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // FLAG_NO_CREATE creates nothing and gives null until an equal MainActivity intent
                // with request code 0 has already been wrapped, so this waits until the service
                // has built one.
                return PendingIntent.getActivity(app, 0, home,
                        PendingIntent.FLAG_NO_CREATE | PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE) != null;
            }
        }));
    }
}
