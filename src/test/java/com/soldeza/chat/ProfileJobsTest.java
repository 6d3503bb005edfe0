/*
 * Robolectric tests for ProfileActivity, which shows the profile held in the static
 * ChatRegistry.viewedProfile. Before each test, a ChatServer is started, the profile of owner is
 * fetched with ProfileLoader and stored by its callback, and only then is ProfileActivity built,
 * so its setup finds the profile ready. The tests check the shown name, visit count and album, the
 * zoom screen, the empty screen for a guest, and the report confirmation.
 */
package com.soldeza.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicBoolean;

import app.chat.settings.UserProfile;
import app.chat.ui.ChatRegistry;
import app.lobby.ProfileLoader;
import stubserver.ChatServer;
import strings.StringDecoder;

/**
 * Viewing a user's profile and reporting it. The users list that opens the profile sits in
 * the chat room screen, which stops at its layout (EmoticonsKeyboard's hidden colour), so the
 * profile is loaded with the app's own loader as OpenProfileClickListener loads it (the counted
 * form, for another user) and ProfileActivity is started by the Intent that listener starts.
 */
@RunWith(RobolectricTestRunner.class)
public class ProfileJobsTest {
    private ChatServer server;
    private Application app;
    private ProfileActivity profile;

    @Before
    public void openTheRoomOwnersProfile() throws Exception {
        server = TestHost.startServer();
        app = RuntimeEnvironment.getApplication();
        // Clearing the static field first makes the wait below end only on this load's result, not
        // on a value left by an earlier test.
        ChatRegistry.viewedProfile = null;
        // The loader is only constructed; its work and the callback follow from that. The true
        // argument selects the counted form.
        new ProfileLoader(app, "owner", true, new ProfileLoader.ProfileCallback() {
            @Override
            public void onProfileLoaded(UserProfile roomInfo) {
                ChatRegistry.viewedProfile = roomInfo;
            }
        });
        // The wait ends once the callback has stored a non-null profile, so the activity is not
        // built with nothing to show.
        assertTrue(TestHost.runUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ChatRegistry.viewedProfile != null;
            }
        }));
        profile = Robolectric.buildActivity(ProfileActivity.class, new Intent(app, ProfileActivity.class)).setup().get();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void profileShowsTheUserAndCountsTheVisit() throws Exception {
        final RecyclerView pictures = profile.findViewById(R.id.pictures_grid);
        // The pictures adapter appears only after the album arrives, so the test waits before
        // reading names and counts.
        assertTrue(TestHost.runUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return pictures.getAdapter() != null;
            }
        }));
        assertEquals("owner", ((TextView) profile.findViewById(R.id.username)).getText().toString());
        // The expected text is the count 1, a decoded separator, then the number_visitor string.
        assertEquals("1" + StringDecoder.decode(-148367616716231L) + app.getString(R.string.number_visitor),
                ((TextView) profile.findViewById(R.id.number_visitor)).getText().toString());
        assertEquals(1, pictures.getAdapter().getItemCount()); // the album the stub server seeds for the owner

        profile.findViewById(R.id.profile_image).performClick();
        // The tap's start goes through the application, so the Intent is taken from the
        // application's queue.
        Intent zoom = Shadows.shadowOf(app).getNextStartedActivity();
        assertEquals(ViewImageProfileActivity.class.getName(), zoom.getComponent().getClassName());
        // Building from the captured Intent gives the zoom screen the same extras, so it shows the
        // same user.
        ViewImageProfileActivity photo = Robolectric.buildActivity(ViewImageProfileActivity.class, zoom).setup().get();
        assertEquals("owner", ((TextView) photo.findViewById(R.id.username)).getText().toString());
    }

    /**
     * For a guest, who has no profile: the loader delivers none, and the screen opens with no
     * user in it and no photo to zoom into.
     */
    @Test
    public void guestWithoutAProfileOpensAnEmptyProfile() throws Exception {
        // A flag is used rather than the registry because a guest yields null, and a wait for
        // non-null would never end.
        final AtomicBoolean delivered = new AtomicBoolean();
        new ProfileLoader(app, "Zoe", true, new ProfileLoader.ProfileCallback() {
            @Override
            public void onProfileLoaded(UserProfile roomInfo) {
                ChatRegistry.viewedProfile = roomInfo;
                delivered.set(true);
            }
        });
        assertTrue(TestHost.runUntil(delivered::get));
        ProfileActivity guest = Robolectric.buildActivity(ProfileActivity.class, new Intent(app, ProfileActivity.class)).setup().get();
        // The callback left null in the registry, and that is what the screen read during setup.
        assertNull(ChatRegistry.viewedProfile);
        assertEquals("", ((TextView) guest.findViewById(R.id.username)).getText().toString());
        guest.findViewById(R.id.profile_image).performClick();
        // getNextStartedActivity returns null when the tap started nothing.
        assertNull(Shadows.shadowOf(app).getNextStartedActivity()); // no photo to zoom into
    }

    @Test
    public void reportingTheProfileConfirmsAndSaysItWasSent() {
        profile.findViewById(R.id.blockimg).performClick();
        // getLatestAlertDialog returns null if no dialog was shown, hence the not-null check
        // before its buttons are used.
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(confirm);
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The toast follows the confirmation, so idling lets it post before it is read.
        ShadowLooper.idleMainLooper();
        assertEquals(app.getString(R.string.report_yes), ShadowToast.getTextOfLatestToast());
    }
}
