/*
 * Full-screen splash that opens MainActivity after 100 ms and then finishes itself. From Android N
 * it lays the decor view out full screen and removes the title; earlier versions use the
 * full-screen window flag instead.
 */
package com.soldeza.chat;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import base.BaseActivity;

public class SplashActivity extends BaseActivity {

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            getWindow().requestFeature(Window.FEATURE_NO_TITLE); //Remove title bar
        } else {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        setContentView(R.layout.activity_splash);

        // The wait runs off the main thread so the splash layout can draw, and startActivity and
        // finish are called from that thread. If the sleep is interrupted, the trace is printed
        // and the splash stays open.
        final Thread splashThread = new Thread() {

            public void run() {

                try {
                    sleep(100);  //Delay of Splash Screen

                    Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                    startActivity(intent);
                    finish();

                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        };

        splashThread.start();
    }
}
