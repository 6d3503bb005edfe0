/*
 * Shows a web page by loading a decoded address into the layout's WebView when the screen is
 * created.
 */
package com.soldeza.chat;

import android.os.Bundle;
import android.webkit.WebView;

import base.BaseActivity;
import strings.StringDecoder;

public class TermsOfUseActivity extends BaseActivity {

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_terms_of_use);
        WebView wv = findViewById(R.id.web_view);
        wv.loadUrl(StringDecoder.decode(-76229346012615L));
    }
}
