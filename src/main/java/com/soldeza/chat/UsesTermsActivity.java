/*
 * Terms screen that loads a decoded address into a WebView. Confirm finishes this screen, while
 * close and the back key both push the task to the background and end the process, so confirming
 * is the only way on into the app.
 */
package com.soldeza.chat;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;

import base.BaseActivity;
import strings.StringDecoder;

public class UsesTermsActivity extends BaseActivity {


    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_users_terms);
        WebView wv = findViewById(R.id.web_view);
        wv.loadUrl(StringDecoder.decode(-82976739634631L));

        Button confirm = findViewById(R.id.Confirm);
        Button close = findViewById(R.id.close);

        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                moveTaskToBack(true);
                // System.exit(0) ends the whole process, not just this screen.
                System.exit(0);
            }
        });

    }

    @Override
    public final void onBackPressed() {
        moveTaskToBack(true);
        System.exit(0);
    }
}
