package com.soldeza.chat;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import strings.StringDecoder;

/**
 * The chat room screen (J17) and the way back to it from a notification (J72). ChatActivity stops
 * inside its layout X; what it does before
 * that is checked here.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatRoomJobsTest {

    @Test
    public void j17_chatScreenAsksForItsMediaPermissionsFirst() {
        Application app = RuntimeEnvironment.getApplication();
        ActivityController<ChatActivity> controller = Robolectric.buildActivity(ChatActivity.class, new Intent(app, ChatActivity.class));
        try {
            controller.create();
        } catch (RuntimeException stop) {
            // EmoticonsKeyboard.java:45, the layout's hidden colour: the job's own stop.
        }
        ShadowActivity.PermissionsRequest request = Shadows.shadowOf(controller.get()).getLastRequestedPermission();
        assertEquals(1, request.requestCode);
        assertArrayEquals(new String[]{StringDecoder.decode(-246206971719111L), StringDecoder.decode(-245773180022215L),
                StringDecoder.decode(-245893439106503L), StringDecoder.decode(-246700892958151L)}, request.requestedPermissions);
    }

    @Test
    public void j72_roomNotificationTapClosesSecondaryScreensAndReturnsToTheRoom() {
        Application app = RuntimeEnvironment.getApplication();
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class, new Intent(app, AboutActivity.class)).setup().get();
        Shadows.shadowOf(app).clearNextStartedActivities();
        // the broadcast RoomService's notification carries (RoomService.java:32-37)
        app.sendBroadcast(new Intent(app, ServiceBroadcast.class).putExtra(StringDecoder.decode(-191158375886279L), StringDecoder.decode(-191124016147911L)));
        ShadowLooper.idleMainLooper();
        assertTrue(about.isFinishing());
        Intent chat = Shadows.shadowOf(app).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertTrue((chat.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        // the private-message tap's receiver, reached the same way
        app.sendBroadcast(new Intent(app, PrivateNotificationPressed.class));
        ShadowLooper.idleMainLooper();
        assertEquals(ChatActivity.class.getName(), Shadows.shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}
