/*
 * Helpers for the app's Robolectric tests, all working on the shared test Application. startServer
 * binds the server, publishes its HTTP port as a system property and registers Picasso's provider.
 * loadHomeTab resets ChatRegistry.homeItems, builds MainActivity and adds a HomeFragment. It then
 * keeps the main looper turning through runUntil, which idles the looper and sleeps between checks
 * of a condition.
 */
package com.soldeza.chat;

import android.app.Application;
import android.database.sqlite.SQLiteException;

import com.squareup.picasso.PicassoProvider;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.Callable;

import app.chat.ui.ChatRegistry;
import app.chat.ui.HomeFragment;
import stubserver.ChatServer;

/**
 * What the host gives the app in a test: the stub server on free ports, pointed at through the
 * native stand-in's settings, Picasso's provider, and a main looper that runs while the app's
 * background work (Volley, sockets) answers.
 */
public final class TestHost {

    public static ChatServer startServer() throws Exception {
        // Port 0 leaves the choice of free ports to the system; httpPort() then reports the port
        // actually bound.
        ChatServer server = new ChatServer(0, 0).start();
        System.setProperty("chat.http.port", String.valueOf(server.httpPort()));
        Application app = RuntimeEnvironment.getApplication();
        Robolectric.setupContentProvider(PicassoProvider.class, app.getPackageName() + ".com.squareup.picasso");
        return server;
    }

    /**
     * The home tab's lists as HomeFragment loads them on the home screen, whose init stops at
     * MainActivity.java:122: the cities, then the rooms into ChatRegistry.roomList. The load ends
     * in RoomCountUpdater, which stops at the home screen's counters (only init sets them).
     */
    public static void loadHomeTab() throws Exception {
        ChatRegistry.homeItems.clear(); // as in a new process: the app's statics outlive a test here
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class);
        try {
            home.create();
        } catch (SQLiteException stop) {
            // MainActivity.java:122, the home screen's hidden SQL
        }
        // create() may have stopped on the SQLiteException above; start() still follows, so the
        // fragment is added to a started activity.
        home.start();
        home.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, new HomeFragment()).commitNow();
        try {
            // The condition is never true, so the looper turns for the full 200 rounds unless a
            // NullPointerException ends it sooner; the result is ignored.
            runUntil(() -> false);
        } catch (NullPointerException stop) {
            // RoomCountUpdater: the home screen's user and room counters
        }
    }

    /** Runs the main looper until the condition holds, for at most ten seconds. */
    public static boolean runUntil(Callable<Boolean> condition) throws Exception {
        // 200 rounds with a 50 ms sleep make the ten seconds, plus the time spent idling. The
        // sleep lets background threads post their work to the looper. An exception thrown by the
        // condition ends the wait and reaches the caller.
        for (int i = 0; i < 200; i++) {
            ShadowLooper.idleMainLooper();
            if (condition.call()) {
                return true;
            }
            Thread.sleep(50);
        }
        return false;
    }
}
