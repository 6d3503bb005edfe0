/*
 * Update prompt: the update button fires an intent whose action and address prefix are decoded
 * strings, with the app's own package name appended to the address. The back image returns to the
 * previous screen.
 */
package com.soldeza.chat;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import base.BaseActivity;
import strings.StringDecoder;

public class UpdateActivity extends BaseActivity {

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update);

        Button update = findViewById(R.id.update);
        ImageView backButton = findViewById(R.id.back);


        update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String appPackageName = getPackageName();
                // If no installed app can handle this intent, startActivity throws
                // ActivityNotFoundException, which nothing here catches.
                startActivity(new Intent(StringDecoder.decode(-76955195485639L), Uri.parse(StringDecoder.decode(-76426914508231L) + appPackageName)));
            }
        });

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               onBackPressed();
            }
        });
    }
}
