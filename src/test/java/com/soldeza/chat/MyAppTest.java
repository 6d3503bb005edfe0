/*
 * Checks that the Robolectric application is MyApp and that starting it leaves exactly four
 * notification channels registered: one of the queried ids is absent, one channel has low
 * importance, and one carries a given description.
 */
package com.soldeza.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.NotificationManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import strings.StringDecoder;

/** The app process starts and registers its notification channels. */
@RunWith(RobolectricTestRunner.class)
public class MyAppTest {

    @Test
    public void processStartRegistersFourOfTheFiveChannels() {
        Application app = RuntimeEnvironment.getApplication();
        // Robolectric creates the manifest's application class, so this confirms MyApp is the one
        // whose startup ran.
        assertTrue(app instanceof MyApp);
        NotificationManager manager = app.getSystemService(NotificationManager.class);
        assertEquals(4, manager.getNotificationChannels().size());
        // getNotificationChannel returns null for an id that was never registered.
        assertNull(manager.getNotificationChannel(StringDecoder.decode(-141057582378439L)));
        assertEquals(NotificationManager.IMPORTANCE_LOW,
                manager.getNotificationChannel(StringDecoder.decode(-141182136430023L)).getImportance());
        assertEquals(StringDecoder.decode(-141727597276615L),
                manager.getNotificationChannel(StringDecoder.decode(-141590158323143L)).getDescription());
    }
}
