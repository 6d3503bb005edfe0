/*
 * Screen that shows its layout and, when the terms item is tapped, opens TermsOfUseActivity on top
 * of itself. It records itself in a static field so that other screens can finish it later.
 */
package com.soldeza.chat;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import base.BaseActivity;

/**
 * The "about" screen of the home banner and chat menus: the app's name and the way to the terms
 * page.
 */
public class AboutActivity extends BaseActivity {
    /**
     * Set in onCreate to the screen created most recently; the paths back to the chat screen finish it.
     */
    public static AboutActivity instance;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        // Nothing here clears this field, so it keeps pointing at the activity even after it is
        // destroyed, until the next onCreate replaces it.
        instance = this;
        findViewById(R.id.terms_of_use).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(AboutActivity.this, TermsOfUseActivity.class));
            }
        });
    }
}
