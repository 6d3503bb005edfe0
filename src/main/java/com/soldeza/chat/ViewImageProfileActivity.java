/*
 * onCreate keeps a static reference to this screen, puts the viewed user's name in the username
 * view and loads the back icon. When the profile has a non-empty image address, it loads the
 * address through ImageManager's load().into(Target) and hands the resulting bitmap to the
 * zoomable view.
 */
package com.soldeza.chat;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import base.BaseActivity;
import app.chat.ui.ChatRegistry;
import app.chat.ui.ArgChecker;
import images.ImageManager;
import strings.StringDecoder;

/**
 * Zoomable full-screen view of the profile picture of ChatRegistry.viewedProfile, which must be set
 * before this screen starts.
 */
public class ViewImageProfileActivity extends BaseActivity {
    public SubsamplingScaleImageView profileImageView;
    /**
     * Set on every onCreate and never cleared here, so it can still point to a screen that has
     * finished.
     */
    public static ViewImageProfileActivity instance;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_image_profile);
        instance = this;
        profileImageView = findViewById(R.id.profile_image);
        TextView usernameView = findViewById(R.id.username);
        ImageView backButton = findViewById(R.id.back);

        backButton.setImageBitmap(ArgChecker.loadEncryptedBitmap(this, StringDecoder.decode(-84123495902663L)));

        // Caps zoom at scale 10.
        profileImageView.setMaxScale(10);
        usernameView.setText(ChatRegistry.viewedProfile.username);
        // imageUrl must not be null; an empty string skips loading and leaves the image area
        // blank.
        if(ChatRegistry.viewedProfile.imageUrl.length() != 0){
            ImageManager.get().load(ChatRegistry.viewedProfile.imageUrl).into(new Target() {
                @Override
                public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                    // Picasso calls this on the main thread, so the view can be updated directly.
                    profileImageView.setImage(ImageSource.bitmap(bitmap));
                }

                @Override
                public void onBitmapFailed(Exception e, Drawable errorDrawable) {

                }

                @Override
                public void onPrepareLoad(Drawable placeHolderDrawable) {

                }
            });
        }
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

    }
}
