/*
 * Fills a profile screen from ChatRegistry.viewedProfile: text fields, four counters with
 * localized labels, a blurred cover and an unblurred photo loaded by Picasso, and a picture grid
 * filled when ProfilePicturesLoader calls back. The app locale is forced from
 * ChatRegistry.languageCode before inflating, so labels and getString results match the chat
 * language. Tapping a grid picture passes its bitmap to PreviewPictureActivity through static
 * fields with a null label, which opens that screen in report mode. A missing viewedProfile leaves
 * the fields empty and skips the picture load, the image loads and the photo viewer.
 */
package com.soldeza.chat;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Locale;

import app.chat.settings.IdLabel;
import app.chat.ui.ChatRegistry;
import app.chat.ui.ArgChecker;
import app.chat.ui2.ProfilePictureAdapter;
import app.lobby.ProfilePicturesLoader;
import strings.StringDecoder;
import androidx.appcompat.app.AppCompatActivity;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import jp.wasabeef.picasso.transformations.BlurTransformation;

/**
 * Shows the profile of ChatRegistry.viewedProfile, with its picture list loaded by username.
 */
public class ProfileActivity extends AppCompatActivity {
    /**
     * Set to the newest instance in onCreate; nothing in this class clears it.
     */
    public static ProfileActivity instance;
    public ImageView profileImage;
    public ImageView coverImage;
    public TextView username;
    public TextView description;
    public TextView name;
    public TextView work;
    public TextView relationship;
    public TextView currentLiving;
    public TextView birthday;
    public TextView from;
    public TextView gender;
    public TextView numberVisitor;
    public TextView presence;
    public TextView talkDuration;
    public TextView banNumber;

    public RelativeLayout container;

    public ProfilePictureAdapter pictureAdapter;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The locale is forced before setContentView so that inflated views and the getString
        // calls below use ChatRegistry.languageCode.
        Locale locale = new Locale(ChatRegistry.languageCode);
        // Locale.setDefault changes the default for the whole process, not just this screen.
        Locale.setDefault(locale);

        Configuration config = new Configuration();
        config.locale = locale;
        ProfileActivity.this.getResources().updateConfiguration(config, ProfileActivity.this.getResources().getDisplayMetrics());

        setContentView(R.layout.activity_profile);
        instance = this;

        StringDecoder.decode(-148251652599239L);

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            extras.getString(StringDecoder.decode(-148247357631943L));
        }

        // One blur transformation is created here and used only for the cover request.
        final BlurTransformation imageTransform = new BlurTransformation(this);

        profileImage = findViewById(R.id.profile_image);
        coverImage = findViewById(R.id.cover_image);
        username = findViewById(R.id.username);
        description = findViewById(R.id.description);
        work = findViewById(R.id.work);
        relationship = findViewById(R.id.relationship);
        currentLiving = findViewById(R.id.current_living);
        birthday = findViewById(R.id.birthday);
        from = findViewById(R.id.from);
        gender = findViewById(R.id.gender);
        numberVisitor = findViewById(R.id.number_visitor);
        presence = findViewById(R.id.presence);
        talkDuration = findViewById(R.id.talk_duration);
        banNumber = findViewById(R.id.ban_number);
        container = findViewById(R.id.container);
        name = findViewById(R.id.name);
        ImageView backImg = findViewById(R.id.back);
        ImageView blockImg = findViewById(R.id.blockimg);
        ImageView imgGender = findViewById(R.id.image_gender);
        final RecyclerView picturesGrid = findViewById(R.id.pictures_grid);

        picturesGrid.setNestedScrollingEnabled(false);

        backImg.setImageBitmap(ArgChecker.loadEncryptedBitmap(this, StringDecoder.decode(-148346141879751L)));
        blockImg.setImageBitmap(ArgChecker.loadEncryptedBitmap(this, StringDecoder.decode(-148307487174087L)));
        imgGender.setImageBitmap(ArgChecker.loadEncryptedBitmap(this, StringDecoder.decode(-148401976454599L)));

        // The adapter exists before any pictures arrive so its click listener can be set straight
        // away.
        pictureAdapter = new ProfilePictureAdapter(getApplicationContext());

        // With no profile loaded (ProfileLoader delivers null for a guest or a failed load), there
        // are no pictures to list.
        if (ChatRegistry.viewedProfile != null) new ProfilePicturesLoader(this, ChatRegistry.viewedProfile.username, new ProfilePicturesLoader.PicturesCallback() {
            @Override
            public final void onPicturesLoaded(ArrayList<IdLabel> items) {
                // The grid gets its layout manager and adapter only in this callback, so it stays
                // empty until the pictures load.
                ProfileActivity.this.pictureAdapter.pictures = items;
                // A span count of 1 lays the pictures out in a single column.
                RecyclerView.LayoutManager layoutManager = new GridLayoutManager(getApplicationContext(), 1);
                picturesGrid.setLayoutManager(layoutManager);
                picturesGrid.setAdapter(pictureAdapter);
            }
        });

        pictureAdapter.listener = new ProfilePictureAdapter.OnPictureClickListener() {
            @Override
            public final void onPictureClick(Bitmap bitmap, IdLabel label) {
                PreviewPictureActivity.pendingBitmap = bitmap;
                // A null label makes the preview hide delete and set-as-profile, because the
                // picture belongs to the viewed user.
                PreviewPictureActivity.pendingLabel = null;

                Intent i = new Intent(getApplicationContext(), PreviewPictureActivity.class);
                startActivity(i);
            }
        };

        // measure(0, 0) passes MeasureSpec.UNSPECIFIED with size 0, giving the container's natural
        // height, which the cover then matches.
        container.measure(0, 0);
        coverImage.getLayoutParams().height = container.getMeasuredHeight();

        if (ChatRegistry.viewedProfile != null) {
            // imageUrl must be non-null; an empty one skips both loads and leaves the layout's
            // images.
            if (ChatRegistry.viewedProfile.imageUrl.length() != 0) {
                // Cover image gets the transformation attached to its request before loading
                RequestCreator coverRequest = Picasso.get().load(ChatRegistry.viewedProfile.imageUrl);
                coverRequest.transform(imageTransform);
                coverRequest.into(coverImage, null);
                // A second, separate request loads the same URL without the blur for the round
                // photo.
                Picasso.get().load(ChatRegistry.viewedProfile.imageUrl).into(profileImage, null);
            }
            username.setText(ChatRegistry.viewedProfile.username);
            name.setText(ChatRegistry.viewedProfile.name);
            description.setText(ChatRegistry.viewedProfile.description);
            work.setText(ChatRegistry.viewedProfile.work);
            relationship.setText(ChatRegistry.viewedProfile.relationship);
            currentLiving.setText(ChatRegistry.viewedProfile.currentLiving);
            birthday.setText(ChatRegistry.viewedProfile.birthday);
            from.setText(ChatRegistry.viewedProfile.from);
            gender.setText(ChatRegistry.viewedProfile.gender);
            // Each counter is rendered as its number, a decoded separator and a localized label,
            // for example 12, the separator, then the number_visitor string.
            numberVisitor.setText(ChatRegistry.viewedProfile.numberVisitor + StringDecoder.decode(-148367616716231L) + getResources().getString(R.string.number_visitor));
            presence.setText(ChatRegistry.viewedProfile.presence + StringDecoder.decode(-147946709921223L) + getResources().getString(R.string.presence));
            talkDuration.setText(ChatRegistry.viewedProfile.talkDuration + StringDecoder.decode(-147938119986631L) + getResources().getString(R.string.talk_time));
            banNumber.setText(ChatRegistry.viewedProfile.banNumber + StringDecoder.decode(-147929530052039L) + getResources().getString(R.string.ban));

            // Measured again because the filled text changes the container's height, and the cover
            // must follow it.
            container.measure(0, 0);
            coverImage.getLayoutParams().height = container.getMeasuredHeight();
        }

        profileImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                // With no profile loaded there is no photo to show.
                if (ChatRegistry.viewedProfile == null) return;
                Intent i = new Intent(ProfileActivity.this, ViewImageProfileActivity.class);
                startActivity(i);

            }
        });

        backImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                ProfileActivity.this.onBackPressed();
            }
        });

        blockImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                // As on the preview screen, confirming only shows a toast and sends nothing.
                AlertDialog.Builder builder = new AlertDialog.Builder(ProfileActivity.this);
                builder.setTitle(R.string.report_now);
                builder.setMessage(R.string.report_pro)
                        .setCancelable(false)
                        .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                            @Override
                            public final void onClick(DialogInterface dialog,
                                                int id) {
                                Toast.makeText(ProfileActivity.this, R.string.report_yes, Toast.LENGTH_LONG).show();
                            }
                        })
                        .setNegativeButton(R.string.close_no, new ReportCancelListener());
                AlertDialog alert = builder.create();
                alert.show();
            }
        });
    }
}
