/*
 * Checks that the about screen, started by its own Intent, opens the terms page when its link is
 * clicked, and that this page loads the expected URL into its WebView.
 */
package com.soldeza.chat;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import strings.StringDecoder;

/**
 * The about screen, opened from the home banner and chat menus (both screens stop earlier),
 * started by the Intent those menus start, and its way to the terms page.
 */
@RunWith(RobolectricTestRunner.class)
public class AboutJobsTest {

    @Test
    public void aboutLeadsToTheTermsPage() {
        Application app = RuntimeEnvironment.getApplication();
        // setup() runs the activity through create, start and resume, so the terms view is laid
        // out and clickable.
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class, new Intent(app, AboutActivity.class)).setup().get();
        about.findViewById(R.id.terms_of_use).performClick();
        // The click only records the Intent under Robolectric. The test takes it from the
        // application's started-activity queue and builds the terms screen from it.
        Intent terms = Shadows.shadowOf(app).getNextStartedActivity();
        assertEquals(TermsOfUseActivity.class.getName(), terms.getComponent().getClassName());
        TermsOfUseActivity page = Robolectric.buildActivity(TermsOfUseActivity.class, terms).setup().get();
        WebView web = page.findViewById(R.id.web_view);
        // The shadow WebView records the last URL loaded, which is compared with the decoded terms
        // address.
        assertEquals(StringDecoder.decode(-76229346012615L), Shadows.shadowOf(web).getLastLoadedUrl());
    }
}
