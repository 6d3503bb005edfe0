/*
 * Robolectric tests for the launch path into the home screen and the screens around it. The splash
 * starts MainActivity, whose create is allowed to stop with an SQLiteException, and each test
 * checks one job that runs before or around that stop. startHome is the shared entry point: it
 * runs the splash, captures the Intent the splash starts, and builds MainActivity from that
 * Intent. Other tests drive the update handler with a FakeAppUpdateManager, the terms screen, the
 * language dialog, and a rebuilt HomeFragment against a ChatServer.
 */
package com.soldeza.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.database.sqlite.SQLiteException;
import android.webkit.WebView;

import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.tasks.Task;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.testing.FakeAppUpdateManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.Locale;

import app.chat.ui.ActivityResultHandler;
import app.chat.ui.HomeFragment;
import app.chat.ui.LanguageDialog;
import app.chat.ui.RoomDatabaseHelper;
import stubserver.ChatServer;
import strings.StringDecoder;

/**
 * The launcher opens the home screen, whose onCreate runs the tamper and update
 * checks before init stops at its hidden SQL (MainActivity.java:122, which also stops the home
 * screen's tabs, lists, ticker and banner menu); the first-run terms screen, started by the Intent init starts it with.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest {

    /** The launcher as the host starts it; the home screen is built from the Intent its splash starts. */
    private static MainActivity startHome() throws Exception {
        final Application app = RuntimeEnvironment.getApplication();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The splash starts MainActivity asynchronously, so the test waits. peek leaves the Intent
        // queued for the get that follows.
        assertTrue(TestHost.runUntil(() -> Shadows.shadowOf(app).peekNextStartedActivity() != null));
        Intent home = Shadows.shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        assertTrue(TestHost.runUntil(splash::isFinishing)); // the splash thread finishes right after its start
        // Building from the captured Intent rather than a fresh one keeps whatever extras the
        // splash put in it.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, home);
        // Only SQLiteException is caught, so any other exception from create still fails the test.
        try {
            controller.create();
        } catch (SQLiteException stop) {
            // init's hidden SQL (MainActivity.java:122): the home screen's UI goes no further.
        }
        // get returns the activity even though create threw, so callers can inspect isFinishing
        // and shadow state.
        return controller.get();
    }

    /** The native library names another package as the expected one, so the check closes the home screen. */
    @Test
    public void tamperCheckClosesTheHomeScreen() throws Exception {
        // isFinishing is true only if finish was called during create, before the stop.
        assertTrue(startHome().isFinishing());
    }

    /**
     * The app's own update request ends with the library's "no store" error on this machine.
     * The store's answers, from the served package's own test store, go to the app's handler: no
     * update starts nothing, an available one starts the immediate flow through the app's client
     * (request code 11).
     */
    @Test
    public void availableUpdateStartsTheImmediateFlow() throws Exception {
        MainActivity home = startHome();
        // A new FakeAppUpdateManager reports no update available, which is what the first answer
        // carries.
        FakeAppUpdateManager store = new FakeAppUpdateManager(home);
        // A fresh handler is used for each answer, so nothing carries over from the first call to
        // the second.
        new ActivityResultHandler(home).onSuccess(answer(store));
        // With no update, no IntentSender request reaches the shadow, so the last request stays
        // null.
        assertNull(Shadows.shadowOf(home).getLastIntentSenderRequest());
        // This makes the next getAppUpdateInfo report an update available with version code 2.
        store.setUpdateAvailable(2);
        new ActivityResultHandler(home).onSuccess(answer(store));
        // The available answer launches a flow through an IntentSender, and the shadow records its
        // request code as 11.
        assertEquals(11, Shadows.shadowOf(home).getLastIntentSenderRequest().requestCode);
    }

    private static AppUpdateInfo answer(FakeAppUpdateManager store) throws Exception {
        // getResult on an incomplete Task throws, so the helper waits for completion before
        // reading it.
        final Task<AppUpdateInfo> info = store.getAppUpdateInfo();
        assertTrue(TestHost.runUntil(info::isComplete));
        return info.getResult();
    }

    /** The terms screen loads the terms page and Confirm closes it. */
    @Test
    public void termsScreenLoadsThePageAndConfirmCloses() {
        Application app = RuntimeEnvironment.getApplication();
        UsesTermsActivity terms = Robolectric.buildActivity(UsesTermsActivity.class, new Intent(app, UsesTermsActivity.class)).setup().get();
        WebView page = terms.findViewById(R.id.web_view);
        // The shadow records the last loadUrl call, so this checks the page the screen loaded
        // during setup.
        assertEquals(StringDecoder.decode(-82976739634631L), Shadows.shadowOf(page).getLastLoadedUrl());
        terms.findViewById(R.id.Confirm).performClick();
        assertTrue(terms.isFinishing());
    }

    /**
     * The language dialog, shown as init shows it on the first run (after its stop), stores the
     * chosen language and applies it; its dismissal runs init again, which stops at the same place.
     */
    @Test
    public void chosenLanguageIsStoredAndApplied() throws Exception {
        MainActivity home = startHome();
        // The home activity fills both of the first two constructor arguments, as the first run
        // passes it.
        LanguageDialog languages = new LanguageDialog(home, home, home.getLayoutInflater());
        // Showing the exposed dialog inflates the option views that findViewById reaches below.
        languages.dialog.show();
        languages.dialog.findViewById(R.id.lang_fr).performClick();
        try {
            // Idling runs the dismissal work, which calls init again. That SQLiteException is
            // caught so the language checks still run.
            ShadowLooper.idleMainLooper();
        } catch (SQLiteException stop) {
            // init again: MainActivity.java:122
        }
        String french = StringDecoder.decode(-191708131700167L);
        assertEquals(french, RoomDatabaseHelper.getStoredString(home));
        // Both the stored string and the default Locale's language must equal the same decoded
        // code.
        assertEquals(french, Locale.getDefault().getLanguage());
    }

    /**
     * A home tab built once the cities are in (init builds a new one each time it runs) lists
     * them from the registry, which it does not fetch again.
     */
    @Test
    public void homeTabBuiltAgainListsTheLoadedCities() throws Exception {
        // The server is started before loading and stopped in finally, so a failed assertion does
        // not leave it running.
        ChatServer server = TestHost.startServer();
        try {
            // loadHomeTab fills the registry first. The new fragment must then list those cities
            // without fetching them.
            TestHost.loadHomeTab();
            // Create and start are enough here, because commitNow attaches the fragment
            // immediately.
            FragmentActivity home = Robolectric.buildActivity(FragmentActivity.class).create().start().get();
            HomeFragment again = new HomeFragment();
            // commitNow runs the transaction synchronously, so the fragment's adapter exists when
            // the next line reads it.
            home.getSupportFragmentManager().beginTransaction().add(android.R.id.content, again).commitNow();
            assertEquals(2, again.adapter.getItemCount()); // the stub server's two cities
        } finally {
            server.stop();
        }
    }
}
