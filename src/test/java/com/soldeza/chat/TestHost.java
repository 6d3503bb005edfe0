package com.soldeza.chat;

import android.app.Application;

import com.squareup.picasso.PicassoProvider;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.Callable;

import stubserver.ChatServer;

/**
 * What the host gives the app in a test: the stub server on free ports, pointed at through the
 * native stand-in's settings, Picasso's provider, and a main looper that runs while the app's
 * background work (Volley, sockets) answers.
 */
public final class TestHost {

    public static ChatServer startServer() throws Exception {
        ChatServer server = new ChatServer(0, 0).start();
        System.setProperty("chat.http.port", String.valueOf(server.httpPort()));
        Application app = RuntimeEnvironment.getApplication();
        Robolectric.setupContentProvider(PicassoProvider.class, app.getPackageName() + ".com.squareup.picasso");
        return server;
    }

    /** Runs the main looper until the condition holds, for at most ten seconds. */
    public static boolean runUntil(Callable<Boolean> condition) throws Exception {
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
