/*
 * Fills an edit form from ChatRegistry.myProfile, colours it from ChatRegistry.roomSettings.theme
 * and wires its buttons, all in onCreate. A new photo takes two activity round trips: the chooser
 * returns under REQUEST_CODE_PHOTO_PICKER, startCrop then launches UCropActivity, and the crop
 * result is decoded into pickedBitmap and shown in profileImage. Saving uploads pickedBitmap
 * through PictureUploader. Only inside its callback is one delimited message built from the form
 * fields and the upload result, then sent with SocketService.SocketClient. The updating flag spans
 * that whole asynchronous save so that repeated taps start no second upload.
 */
package com.soldeza.chat;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.chat.ui.ChatRegistry;
import app.chat.ui.ArgChecker;

import app.lobby.PictureUploader;

import com.soldeza.chat.socket.SocketService;
import com.yalantis.ucrop.UCrop;
import com.yalantis.ucrop.UCropActivity;

import de.hdodenhof.circleimageview.CircleImageView;

import base.BaseActivity;

import strings.StringDecoder;

import images.ImageManager;

import androidx.core.content.ContextCompat;

import util.StringBuilderHelper;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Shows the cached profile from ChatRegistry.myProfile, lets the user pick and crop a new photo,
 * and sends the edited fields over the socket once the picked image is uploaded.
 */
public class EditProfileActivity extends BaseActivity {

    public EditText nameField;
    public EditText genderField;
    public EditText birthdayField;
    public EditText nationalityField;
    public EditText residentInField;
    public EditText socialStatusField;
    public EditText workField;
    public EditText aboutMeField;
    /**
     * Set only by the crop branch of onActivityResult. Until a crop succeeds it stays null, and
     * the save handler passes it to PictureUploader as it is.
     */
    public Bitmap pickedBitmap;
    public EditText statusField;
    public LinearLayout container;
    public Button changePasswordButton;
    public Button cancelButton;
    public Button saveButton;
    public RelativeLayout toolbar;
    public RelativeLayout bottomLayout;
    public View topBorder;
    public View bottomBorder;
    public Button uploadImageButton;

    /**
     * Request code for the image chooser, which onActivityResult uses to tell the pick stage from
     * the crop stage.
     */
    private static final int REQUEST_CODE_PHOTO_PICKER = 1;
    /**
     * Equal to the library's crop request constant, so the launch in startCrop and the check in
     * onActivityResult agree.
     */
    private static final int REQUEST_CODE_CROP_PHOTO = UCrop.REQUEST_CROP;

    /**
     * Upload endpoint, formed once per instance by appending a decoded path to the value from Main
     * and passed to PictureUploader by the save handler.
     */
    public String uploadUrl = Main.vvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvv() + StringDecoder.decode(-269416974986695L);

    /**
     * Assigned in onCreate to the newest instance and never cleared in this class.
     */
    public static EditProfileActivity instance;

    public TextView startDateText;
    public TextView endDateText;
    public TextView expireText;

    public CircleImageView profileImage;

    /**
     * True from a save tap until the upload callback has sent the profile, so taps in between
     * return early.
     */
    public boolean updating = false;

    /**
     * Handles both stages of the photo flow, and any other request code or a non-OK result is
     * ignored.
     */
    @Override
    public final void onActivityResult(int reqCode, int res, Intent data) {
        super.onActivityResult(reqCode, res, data);

        // Pick stage: the chosen image URI is not shown directly but handed to startCrop, and a
        // null result intent ends here with nothing changed.
        if (reqCode == REQUEST_CODE_PHOTO_PICKER && res == RESULT_OK) {
            if (data == null) {
                return;
            }

            Uri originalUri = data.getData();

            try {
                startCrop(originalUri);
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else if (res == RESULT_OK && reqCode == REQUEST_CODE_CROP_PHOTO) {
            // Crop stage: the output URI read back here is the cache-file URI that startCrop put
            // into the crop intent.
            final Uri resultUri = data.getParcelableExtra(UCrop.EXTRA_OUTPUT_URI);
            if (null != resultUri) {
                // try-with-resources closes the stream on every exit, and when opening it throws
                // IOException, pickedBitmap keeps its earlier value.
                try (InputStream stream = getContentResolver().openInputStream(resultUri)) {
                    this.pickedBitmap = BitmapFactory.decodeStream(stream);

                    profileImage.setImageBitmap(pickedBitmap);

                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The locale from ChatRegistry.languageCode is applied before setContentView so the layout's
        // strings load in that language.
        String languageToLoad = ChatRegistry.languageCode; // your language
        Locale locale = new Locale(languageToLoad);
        Locale.setDefault(locale);
        Configuration config = new Configuration();
        config.locale = locale;
        getResources().updateConfiguration(config, getResources().getDisplayMetrics());

        ChatRegistry.languageCode = languageToLoad;

        setContentView(R.layout.activity_edit_profile);

        instance = this;
        topBorder = findViewById(R.id.top_border);
        bottomBorder = findViewById(R.id.bottom_border);

        bottomLayout = findViewById(R.id.bottom);
        toolbar = findViewById(R.id.toolbar);
        changePasswordButton = findViewById(R.id.change_password);
        saveButton = findViewById(R.id.save);
        cancelButton = findViewById(R.id.cancel);
        container = findViewById(R.id.container);
        nameField = findViewById(R.id.name);
        genderField = findViewById(R.id.gender);
        birthdayField = findViewById(R.id.birthday);
        nationalityField = findViewById(R.id.nationality);
        workField = findViewById(R.id.work);
        statusField = findViewById(R.id.status);
        residentInField = findViewById(R.id.resident_in);
        socialStatusField = findViewById(R.id.social_status);
        aboutMeField = findViewById(R.id.about_me);
        profileImage = findViewById(R.id.profile_image);
        RelativeLayout changePhoto = findViewById(R.id.change_photo);
        ImageView backButton = findViewById(R.id.back);
        RelativeLayout profilePictures = findViewById(R.id.profile_pictures);
        uploadImageButton = findViewById(R.id.upload_image);
        ImageView pic1 = findViewById(R.id.pic1);
        ImageView pic2 = findViewById(R.id.pic2);

        this.startDateText = (TextView) findViewById(R.id.start_date);
        this.endDateText = (TextView) findViewById(R.id.end_date);
        this.expireText = (TextView) findViewById(R.id.expire);

        // Icons come from ArgChecker.loadEncryptedBitmap with decoded asset names.
        backButton.setImageBitmap(ArgChecker.loadEncryptedBitmap(this, StringDecoder.decode(-269485694463431L)));
        pic1.setImageBitmap(ArgChecker.loadEncryptedBitmap(this, StringDecoder.decode(-269584478711239L)));
        pic2.setImageBitmap(ArgChecker.loadEncryptedBitmap(this, StringDecoder.decode(-269528644136391L)));

        // Fields are prefilled from the cached profile, so ChatRegistry.myProfile must be set
        // before this activity is created. nationalityField takes the profile's from value and
        // residentInField its currentLiving.
        nameField.setText(ChatRegistry.myProfile.name);
        genderField.setText(ChatRegistry.myProfile.gender);
        birthdayField.setText(ChatRegistry.myProfile.birthday);
        nationalityField.setText(ChatRegistry.myProfile.from);
        workField.setText(ChatRegistry.myProfile.work);
        residentInField.setText(ChatRegistry.myProfile.currentLiving);
        socialStatusField.setText(ChatRegistry.myProfile.relationship);
        aboutMeField.setText(ChatRegistry.myProfile.description);
        statusField.setText(ChatRegistry.myProfile.status);

        startDateText.setText(ChatRegistry.myProfile.startDate);
        endDateText.setText(ChatRegistry.myProfile.endDate);

        // Shows the whole days left until endDate, or one of the fixed decoded texts from
        // dateToExpireDays when the date is past or cannot be parsed.
        expireText.setText(this.dateToExpireDays(ChatRegistry.myProfile.endDate));

        // imageUrl must be non-null. When it is empty no remote load starts and profileImage keeps
        // what the layout gives it.
        if (ChatRegistry.myProfile.imageUrl.length() != 0) {
            ImageManager.getInstance()
                    .load(ChatRegistry.myProfile.imageUrl)
                    .into(profileImage, null);
        }

        // Opens ProfilePicturesActivity without expecting a result back.
        profilePictures.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), ProfilePicturesActivity.class);
                startActivity(intent);
            }
        });

        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Guards against a second upload while one is running, and the flag is cleared
                // only at the end of the callback below.
                if (updating)
                    return;
                updating = true;
                Toast.makeText(EditProfileActivity.this, R.string.updating_profile, Toast.LENGTH_SHORT).show();
                // The form is not sent until the upload answers, and the result string is placed
                // into the message between the work value and the about-me text. Chat pictures go
                // through the same uploader with 80 instead of 90 in this argument.
                new PictureUploader(EditProfileActivity.this, uploadUrl, pickedBitmap, 90, new PictureUploader.UploadCallback() {
                    @Override
                    public void onResult(String result) {
                        // The order is fixed: a decoded opening, then name, gender, birthday,
                        // nationality, resident-in, social status, work, upload result and
                        // about-me, each preceded by its own decoded separator. The about-me text
                        // first passes two replaceAll calls whose decoded first arguments act as
                        // regular expressions, so the sent text can differ from what was typed.
                        StringBuilder builder = new StringBuilder()
                                .append(StringDecoder.decode(-268807089630663L))
                                .append(nameField.getText().toString())
                                .append(StringDecoder.decode(-268373297933767L))
                                .append(genderField.getText().toString())
                                .append(StringDecoder.decode(-268472082181575L))
                                .append(birthdayField.getText().toString())
                                .append(StringDecoder.decode(-268433427475911L))
                                .append(nationalityField.getText().toString())
                                .append(StringDecoder.decode(-268532211723719L))
                                .append(residentInField.getText().toString())
                                .append(StringDecoder.decode(-268493557018055L))
                                .append(socialStatusField.getText().toString())
                                .append(StringDecoder.decode(-269142097079751L))
                                .append(workField.getText().toString())
                                .append(StringDecoder.decode(-269240881327559L))
                                .append(result)
                                .append(StringDecoder.decode(-269202226621895L))
                                .append(aboutMeField.getText().toString()
                                        .replaceAll(StringDecoder.decode(-269301010869703L), StringDecoder.decode(-269292420935111L))
                                        .replaceAll(StringDecoder.decode(-269275241065927L), StringDecoder.decode(-269262356164039L)))
                                .append(StringDecoder.decode(-269253766229447L));
                        // Adds the current user's name with a decoded key between the about-me
                        // part and the status.
                        StringBuilderHelper.appendValue(builder, ChatRegistry.currentUser.name, -269352550477255L);
                        // One socket send carries the whole profile, with the status field and a
                        // decoded closing piece appended in the same expression.
                        SocketService.SocketClient.send(builder
                                .append(statusField.getText().toString())
                                .append(StringDecoder.decode(-269313895771591L))
                                .toString());
                        Toast.makeText(EditProfileActivity.this, R.string.your_profile_has_been_updated, Toast.LENGTH_SHORT).show();
                        // The screen is closed before updating is cleared on this instance.
                        onBackPressed();
                        updating = false;
                    }
                });
            }
        });

        changePhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Two intents are built from decoded actions and types, the second aimed at
                // MediaStore's external images. The chooser wraps the first and carries the second
                // as a one-element array under a decoded extra key.
                Intent getContentIntent = new Intent(StringDecoder.decode(-268862924205511L));
                getContentIntent.setType(StringDecoder.decode(-268991773224391L));
                Intent pickIntent = new Intent(StringDecoder.decode(-269094852439495L), MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                pickIntent.setType(StringDecoder.decode(-269666083089863L));
                Intent chooserIntent = Intent.createChooser(getContentIntent, StringDecoder.decode(-269769162304967L));
                chooserIntent.putExtra(StringDecoder.decode(-269850766683591L),
                        new Intent[]{pickIntent});
                // The pick result comes back in onActivityResult under REQUEST_CODE_PHOTO_PICKER,
                // which then starts the crop.
                startActivityForResult(chooserIntent, REQUEST_CODE_PHOTO_PICKER);
            }
        });

        // Color.parseColor throws IllegalArgumentException for an unknown colour string, so each
        // theme field used here must hold a parsable value. The primary colour covers borders and
        // buttons, the toolbar colour the top and bottom bars, and the background colour the
        // container.
        topBorder.setBackgroundColor(Color.parseColor(ChatRegistry.roomSettings.theme.primaryColor));
        bottomBorder.setBackgroundColor(Color.parseColor(ChatRegistry.roomSettings.theme.primaryColor));

        saveButton.setBackgroundColor(Color.parseColor(ChatRegistry.roomSettings.theme.primaryColor));
        cancelButton.setBackgroundColor(Color.parseColor(ChatRegistry.roomSettings.theme.primaryColor));
        changePasswordButton.setBackgroundColor(Color.parseColor(ChatRegistry.roomSettings.theme.primaryColor));
        toolbar.setBackgroundColor(Color.parseColor(ChatRegistry.roomSettings.theme.toolbarColor));
        bottomLayout.setBackgroundColor(Color.parseColor(ChatRegistry.roomSettings.theme.toolbarColor));
        container.setBackgroundColor(Color.parseColor(ChatRegistry.roomSettings.theme.backgroundColor));
        uploadImageButton.setBackgroundColor(Color.parseColor(ChatRegistry.roomSettings.theme.primaryColor));

        changePasswordButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(EditProfileActivity.this, ChangePasswordActivity.class);
                startActivity(intent);
            }
        });

        // Cancel only leaves the screen, so nothing is uploaded or sent.
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // This button is visible only for user types 5 and 3, as set by the check below.
        uploadImageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(EditProfileActivity.this, prvimg.class);
                startActivity(intent);
            }

        });

        // userType is parsed as an int on each comparison, so a non-numeric value throws
        // NumberFormatException. Types 5 and 3 show the upload button, and only the other types
        // get the back icon's click handler here.
        if (Integer.parseInt(ChatRegistry.currentUser.userType) == 5 || Integer.parseInt(ChatRegistry.currentUser.userType) == 3) {
            uploadImageButton.setVisibility(View.VISIBLE);
        } else {
            backButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EditProfileActivity.this.onBackPressed();
                }
            });
        }
    }

    /**
     * Builds the crop intent by hand from a bundle of uCrop extras rather than through the
     * library's builder.
     */
    public final void startCrop(Uri uri) {
        // Every crop writes to the same decoded file name in the cache directory, replacing the
        // previous output.
        String destinationFileName = StringDecoder.decode(-269610248515015L);
        Uri destinationUri = Uri.fromFile(new File(getCacheDir(), destinationFileName));
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putParcelable(UCrop.EXTRA_INPUT_URI, uri);
        bundle.putParcelable(UCrop.EXTRA_OUTPUT_URI, destinationUri);
        // A 1:1 aspect ratio with a 600 by 600 cap gives a square result of at most 600 pixels per
        // side.
        bundle.putFloat(UCrop.EXTRA_ASPECT_RATIO_X, 1.0f);
        bundle.putFloat(UCrop.EXTRA_ASPECT_RATIO_Y, 1.0f);
        bundle.putInt(UCrop.EXTRA_MAX_SIZE_X, 600);
        bundle.putInt(UCrop.EXTRA_MAX_SIZE_Y, 600);

        Bundle uiOptionsBundle = new Bundle();
        // Toolbar title, widget colour, status bar colour and toolbar colour are passed under
        // literal uCrop option keys.
        uiOptionsBundle.putString("com.yalantis.ucrop.UcropToolbarTitleText", getString(R.string.edit_photo));
        uiOptionsBundle.putInt("com.yalantis.ucrop.UcropToolbarWidgetColor", Color.WHITE);
        uiOptionsBundle.putInt("com.yalantis.ucrop.StatusBarColor", ContextCompat.getColor(this, R.color.mainColor));
        uiOptionsBundle.putInt("com.yalantis.ucrop.ToolbarColor", ContextCompat.getColor(this, R.color.mainColor));

        // The options are merged into the same bundle as the crop inputs, so the single intent
        // carries both.
        bundle.putAll(uiOptionsBundle);

        // UCropActivity is started by explicit class, and its result returns under
        // REQUEST_CODE_CROP_PHOTO.
        intent.setClass(this, UCropActivity.class);
        intent.putExtras(bundle);

        startActivityForResult(intent, REQUEST_CODE_CROP_PHOTO);
    }

    // Whole days from today's midnight until the given date
    private String dateToExpireDays(String date) {
        // The decoded pattern is parsed with Locale.ENGLISH, so parsing does not follow the
        // default locale changed in onCreate.
        DateFormat dateFormat = new SimpleDateFormat(StringDecoder.decode(-270237313740231L), Locale.ENGLISH);

        try {

            // Today is cut to 00:00:00.000 so the difference counts from midnight rather than from
            // the current time.
            Calendar calendarToday = Calendar.getInstance();
            calendarToday.set(Calendar.HOUR_OF_DAY, 0);
            calendarToday.set(Calendar.MINUTE, 0);
            calendarToday.set(Calendar.SECOND, 0);
            calendarToday.set(Calendar.MILLISECOND, 0);

            Date convertedDate = dateFormat.parse(date);

            Calendar c = Calendar.getInstance();
            c.setTime(convertedDate);

            // Example: an end date parsed as midnight ten days ahead gives 864,000,000 ms, which
            // divides by 86,400,000 to 10 and returns as 10 plus a decoded suffix, while yesterday
            // gives -1 and the negative branch. Integer division truncates, so a span one hour
            // short, as across a daylight-saving change, loses a day: 239 hours gives 9.
            long diff = c.getTimeInMillis() - calendarToday.getTimeInMillis();
            int diffDays = (int) (diff / (24 * 60 * 60 * 1000));
            if (diffDays < 0)
                return StringDecoder.decode(-270301738249671L);
            else
                return diffDays + StringDecoder.decode(-270327508053447L);

        } catch (Exception e) {
            // A null or unparsable date lands here and returns a third decoded text instead of a
            // count.
            e.printStackTrace();
            return StringDecoder.decode(-270404817464775L);
        }
    }
}
