/*
 * Runs the app from its manifest launcher activity against a stub server. It builds each screen,
 * lets the main looper run for a while, prints the screen's visible view tree, and then follows
 * the next activity that screen started. Nothing is asserted: the printed tree and any stack trace
 * are the output.
 */
package com.soldeza.chat;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import stubserver.ChatServer;

/**
 * Starts the program: the stub server, then the launcher activity from the manifest under
 * Robolectric, following each screen the app opens; prints what each screen shows and any
 * exception. Run with: mvn -q test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        ChatServer server = TestHost.startServer();
        Context context = RuntimeEnvironment.getApplication();
        // The launcher intent is resolved through the package manager to find the activity the
        // manifest marks with MAIN and LAUNCHER.
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(context.getPackageName());
        ResolveInfo info = context.getPackageManager().resolveActivity(intent, 0);
        intent.setClassName(context, info.activityInfo.name);
        System.out.println("Application " + context.getClass().getName() + ", server on port " + server.httpPort());
        try {
            // At most five screens are followed. The loop also ends when a screen starts no other
            // activity, because getNextStartedActivity then returns null.
            for (int screen = 0; intent != null && screen < 5; screen++) {
                @SuppressWarnings("unchecked")
                Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
                Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
                // Thirty rounds of a 100 ms sleep followed by idling the main looper, about three
                // seconds in all, so background work can post its results to the screen.
                for (int i = 0; i < 30; i++) {
                    Thread.sleep(100);
                    ShadowLooper.idleMainLooper();
                }
                System.out.println("Screen " + cls.getName() + (activity.isFinishing() ? " (finishing)" : ""));
                print(activity.getWindow().getDecorView().findViewById(android.R.id.content), "  ");
                intent = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            }
        } catch (Throwable e) {
            e.printStackTrace(System.out);
        } finally {
            server.stop();
        }
    }

    private static void print(View view, String indent) {
        // Only ids with a nonzero top byte are looked up by name. Ids such as those from
        // View.generateViewId have no resource entry.
        String id = view.getId() != View.NO_ID && (view.getId() >>> 24) != 0 ? " @" + view.getResources().getResourceEntryName(view.getId()) : "";
        String text = view instanceof TextView && ((TextView) view).getText().length() > 0 ? " \"" + ((TextView) view).getText() + "\"" : "";
        // A view that is not VISIBLE is left out together with its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        System.out.println(indent + view.getClass().getSimpleName() + id + text);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}
