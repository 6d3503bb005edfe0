package com.soldeza.chat;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.SurfaceHolder;
import android.widget.EditText;

import androidx.fragment.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowToast;

import app.chat.ui.CameraPreview;
import app.chat.ui.ChatRegistry;
import app.chat.ui.SendWarningDialogFragment;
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

    /**
     * The camera preview the room adds to its camera frame (ChatActivity.java:2052): the host
     * destroys its surface when the app goes to the background and creates it again on return,
     * and the preview starts again.
     */
    @Test
    public void cameraPreviewStartsAgainWhenItsSurfaceComesBack() {
        Activity room = Robolectric.buildActivity(Activity.class).setup().get();
        CameraPreview preview = new CameraPreview(room);
        room.setContentView(preview);
        ShadowSurfaceView.FakeSurfaceHolder surface = Shadows.shadowOf(preview).getFakeSurfaceHolder();
        for (SurfaceHolder.Callback callback : surface.getCallbacks()) {
            callback.surfaceCreated(surface);
            callback.surfaceDestroyed(surface);
            callback.surfaceCreated(surface);
        }
        assertTrue(Shadows.shadowOf(preview.camera).isPreviewing());
    }

    /**
     * J50: a warning whose send fails (here with no current user, whose name the line carries) is
     * not reported as sent, and its dialog stays open.
     */
    @Test
    public void warningThatFailsIsNotReportedAsSent() {
        FragmentActivity users = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ChatRegistry.currentUser = null;
        SendWarningDialogFragment warning = new SendWarningDialogFragment(users, "Zoe");
        warning.show(users.getSupportFragmentManager(), null);
        ShadowLooper.idleMainLooper();
        ((EditText) warning.getView().findViewById(R.id.message)).setText("Mind your language");
        warning.getView().findViewById(R.id.send).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(users.getString(R.string.error), ShadowToast.getTextOfLatestToast());
        assertTrue(warning.getDialog().isShowing());
    }
}
