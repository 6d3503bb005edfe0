package com.soldeza.chat;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;

import base.BaseActivity;
import app.chat.ui.ChatRegistry;
import app.chat.ui.ArgChecker;
import image.ImageLoadCallback;
import images.ImageManager;
import strings.StringDecoder;

/**
 * Zoomable full-screen view of the profile picture of ChatRegistry.viewedProfile, which must be set
 * before this screen starts.
 */
public class ViewImageProfileActivity extends BaseActivity {
    public SubsamplingScaleImageView profileImageView;
    /**
     * Set in onCreate to the screen created most recently.
     */
    public static ViewImageProfileActivity instance;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_image_profile);
        instance = this;
        profileImageView = findViewById(R.id.profile_image);
        TextView userNameTxBox = findViewById(R.id.username);
        ImageView bckButton = findViewById(R.id.back);

        bckButton.setImageBitmap(ArgChecker.loadEncryptedBitmap(this, StringDecoder.decode(-84123495902663L)));

        // Allows zoom up to 10x.
        profileImageView.setMaxScale(10);
        userNameTxBox.setText(ChatRegistry.viewedProfile.username);
        // An empty URL skips loading and leaves the image blank. A null URL would throw here.
        if(ChatRegistry.viewedProfile.imageUrl.length() != 0){
            ImageManager.get().load(ChatRegistry.viewedProfile.imageUrl).into(new ImageLoadCallback() {
                @Override
                public void onBitmapLoaded(Bitmap bitmap) {
                    profileImageView.setImage(ImageSource.bitmap(bitmap));
                }

                @Override
                public void onLoadFailed() {

                }

                @Override
                public void onLoadStarted() {

                }
            });
        }
        bckButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

    }
}
