/*
 * onCreate switches the locale, binds the views and copies ChatRegistry.appSettings into the
 * controls. From then on, the controls and currentTextColor hold the pending values. The seek
 * bar's progress runs from 0 to 20 and stands for the text size minus 10. Bold and italic are
 * handled by external listener classes, and clicks on the color grid land in onClick, which needs
 * colorPopup to be set by whoever opens it. The save listener reads every control, updates the
 * settings table, copies the same values into appSettings and leaves the screen.
 */
package com.soldeza.chat;

import android.content.ContentValues;
import android.content.res.Configuration;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.SwitchCompat;

import java.util.Locale;

import base.BaseActivity;
import app.chat.ui.ChatRegistry;
import app.chat.ui.ArgChecker;
import app.chat.ui.RoomDatabaseHelper;
import app.chat.ui.SettingsColorClickListener;
import app.chat.ui.SettingsFormattingListener;
import app.chat.ui.SettingsStyleListener;
import strings.StringDecoder;

/**
 * Settings screen for message text style, eight on/off options and language. Edits stay on screen
 * until Save, which writes them to the database and then to ChatRegistry.appSettings. It is also
 * the click handler for the color grid in colorPopup.
 */
public class SettingsActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Set to the most recently created screen in onCreate and never cleared here; it lets other
     * classes reach this screen's views.
     */
    public static SettingsActivity instance;
    public View popupAnchor;
    /**
     * Not created in this class. onClick dismisses it after every grid click, so it must be
     * assigned before the grid can be tapped.
     */
    public PopupWindow colorPopup;
    /**
     * Progress 0 to 20 stands for text sizes 10 to 30.
     */
    public SeekBar textSizeSeekBar;
    public TextView messagePreview;
    public SwitchCompat boldSwitch;
    public SwitchCompat italicSwitch;
    public Button colorPickButton;
    public ImageView colorPickImage;
    public Button saveButton;
    public Button cancelButton;
    public RadioGroup languageGroup;
    /**
     * The pending color, in a form Color.parseColor accepts. onCreate replaces this initial value
     * with the saved color, and only Save writes it back.
     */
    public String currentTextColor = StringDecoder.decode(-191549217910215L);
    /**
     * Switches 1 to 8 map in order to roomSoundsOff, backgroundNotifications, privateSoundOff,
     * privateFromOpenOnly, mentionAlertsOff, silentWhileTalking, stopTalkingOnCall and
     * announceCalls, both when loading and when saving.
     */
    public SwitchCompat optionSwitch1, optionSwitch2, optionSwitch3, optionSwitch4, optionSwitch5, optionSwitch6, optionSwitch7, optionSwitch8;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The locale is applied before setContentView so the layout inflates with resources for
        // ChatRegistry.languageCode.
        Locale locale = new Locale(ChatRegistry.languageCode);
        Locale.setDefault(locale);
        Configuration config = new Configuration();
        config.setLocale(locale);
        getResources().updateConfiguration(config, getResources().getDisplayMetrics());

        setContentView(R.layout.activity_settings);
        instance = this;
        textSizeSeekBar = findViewById(R.id.seekBar);
        messagePreview = findViewById(R.id.test_message);
        boldSwitch = findViewById(R.id.bold);
        italicSwitch = findViewById(R.id.italic);
        colorPickButton = findViewById(R.id.pick_color);
        colorPickImage = findViewById(R.id.pick_color2);
        saveButton = findViewById(R.id.save);
        cancelButton = findViewById(R.id.cancel);
        languageGroup = findViewById(R.id.radio_group);
        ImageView backButton = findViewById(R.id.back);

        optionSwitch1 = findViewById(R.id.switch1);
        optionSwitch2 = findViewById(R.id.switch2);
        optionSwitch3 = findViewById(R.id.switch3);
        optionSwitch4 = findViewById(R.id.switch4);
        optionSwitch5 = findViewById(R.id.switch5);
        optionSwitch6 = findViewById(R.id.switch6);
        optionSwitch7 = findViewById(R.id.switch7);
        optionSwitch8 = findViewById(R.id.switch8);

        backButton.setImageBitmap(ArgChecker.loadEncryptedBitmap(this, StringDecoder.decode(-192202052939207L)));
        colorPickImage.setImageBitmap(ArgChecker.loadEncryptedBitmap(this, StringDecoder.decode(-192163398233543L)));

        // With the +10 offset used throughout, a maximum of 20 allows sizes 10 to 30; for example,
        // progress 6 previews at size 16.
        textSizeSeekBar.setMax(20);
        textSizeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // TextView.setTextSize takes scaled pixels, so the preview also follows the system
                // font scale.
                messagePreview.setTextSize(progress + 10);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        // Bold and italic get their listeners before the setChecked calls below, so restoring a
        // saved checked state also reaches these listeners.
        boldSwitch.setOnCheckedChangeListener(new SettingsFormattingListener(this));

        italicSwitch.setOnCheckedChangeListener(new SettingsStyleListener(this));

        // Each switch starts from the in-memory settings, not from the database.
        optionSwitch1.setChecked(ChatRegistry.appSettings.roomSoundsOff);
        optionSwitch2.setChecked(ChatRegistry.appSettings.backgroundNotifications);
        optionSwitch3.setChecked(ChatRegistry.appSettings.privateSoundOff);
        optionSwitch4.setChecked(ChatRegistry.appSettings.privateFromOpenOnly);
        optionSwitch5.setChecked(ChatRegistry.appSettings.mentionAlertsOff);
        optionSwitch6.setChecked(ChatRegistry.appSettings.silentWhileTalking);
        optionSwitch7.setChecked(ChatRegistry.appSettings.stopTalkingOnCall);
        optionSwitch8.setChecked(ChatRegistry.appSettings.announceCalls);

        // Index 0 is the fallback for any language other than the two compared codes. The first
        // three children of languageGroup must be RadioButtons in that order, or getChildAt or the
        // cast fails.
        int langIndex = 0;
        if (ChatRegistry.appSettings.language.equals(StringDecoder.decode(-192665909407175L)))
            langIndex = 1;
        else if (ChatRegistry.appSettings.language.equals(StringDecoder.decode(-192653024505287L)))
            langIndex = 2;
        RadioButton selectedLang = (RadioButton) languageGroup.getChildAt(langIndex);
        selectedLang.setChecked(true);
        // Inverse of the +10 offset: a stored size of 16 gives progress 6. SeekBar clamps results
        // outside 0 to 20, while the next line applies the stored size unchanged.
        textSizeSeekBar.setProgress(ChatRegistry.appSettings.textSize - 10);
        messagePreview.setTextSize(ChatRegistry.appSettings.textSize);
        // Color.parseColor throws IllegalArgumentException if the stored color is in a format it
        // does not know.
        messagePreview.setTextColor(Color.parseColor(ChatRegistry.appSettings.textColor));
        currentTextColor = ChatRegistry.appSettings.textColor;
        colorPickButton.setBackgroundColor(Color.parseColor(currentTextColor));
        boldSwitch.setChecked(ChatRegistry.appSettings.bold);
        italicSwitch.setChecked(ChatRegistry.appSettings.italic);
        // SettingsColorClickListener serves both the cancel button (0) and the color button (1);
        // the second argument tells them apart.
        cancelButton.setOnClickListener(new SettingsColorClickListener(this, 0));

        backButton.setOnClickListener(new ReloadOrBackClickListener(8, this));

        colorPickImage.setOnClickListener(new MicOrColorsClickListener(3, this));

        colorPickButton.setOnClickListener(new SettingsColorClickListener(this, 1));

        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This first decoded code is kept when neither the en button nor the fr button is
                // checked.
                String lang = StringDecoder.decode(-191467613531591L);
                if (languageGroup.getCheckedRadioButtonId() == R.id.lang_en)
                    lang = StringDecoder.decode(-191454728629703L);
                if (languageGroup.getCheckedRadioButtonId() == R.id.lang_fr)
                    lang = StringDecoder.decode(-191579282681287L);
                Toast.makeText(SettingsActivity.this, R.string.settings_saved, Toast.LENGTH_SHORT).show();
                // Compares the chosen code with the string RoomDatabaseHelper holds. Only a change
                // posts the restart hint, 1500 ms later on a Handler for the main looper, so it
                // appears after the saved toast.
                if (!RoomDatabaseHelper.getStoredString(getApplicationContext()).equals(lang)) {
                    new android.os.Handler().postDelayed(new Runnable() {
                        public void run() {
                            Toast.makeText(SettingsActivity.this, R.string.restart_to_apply_new_language, Toast.LENGTH_SHORT).show();
                        }
                    }, 1500);
                }
                // Read once here for the database row; the appSettings copy below reads the
                // controls again and gets the same values, since nothing runs in between.
                boolean opt1 = optionSwitch1.isChecked();
                boolean opt2 = optionSwitch2.isChecked();
                boolean opt3 = optionSwitch3.isChecked();
                boolean opt4 = optionSwitch4.isChecked();
                boolean opt5 = optionSwitch5.isChecked();
                boolean opt6 = optionSwitch6.isChecked();
                boolean opt7 = optionSwitch7.isChecked();
                boolean opt8 = optionSwitch8.isChecked();
                String textColor = currentTextColor;
                // Inverse of the seek bar mapping: progress 6 is saved as size 16.
                int textSize = textSizeSeekBar.getProgress() + 10;
                boolean bold = boldSwitch.isChecked();
                boolean italic = italicSwitch.isChecked();
                StringDecoder.decode(-191566397779399L);
                StringDecoder.decode(-191562102812103L);
                StringDecoder.decode(-191557807844807L);
                StringDecoder.decode(-191553512877511L);
                // A helper and a writable database are opened for each save and closed right after
                // the update.
                SQLiteOpenHelper dbHelper = new RoomDatabaseHelper(SettingsActivity.this);
                SQLiteDatabase db = dbHelper.getWritableDatabase();
                ContentValues values = new ContentValues();
                // Each boolean is stored as one of two decoded strings for its column, not as 0 or
                // 1; textSize goes in as an Integer.
                values.put(StringDecoder.decode(-258301599624647L), StringDecoder.decode(opt1 ? -258370319101383L : -258348844264903L));
                values.put(StringDecoder.decode(-258323074461127L), StringDecoder.decode(opt2 ? -257958002240967L : -257936527404487L));
                values.put(StringDecoder.decode(-257910757600711L), StringDecoder.decode(opt3 ? -258104031129031L : -258082556292551L));
                values.put(StringDecoder.decode(-258056786488775L), StringDecoder.decode(opt4 ? -258675261779399L : -258791225896391L));
                values.put(StringDecoder.decode(-258765456092615L), StringDecoder.decode(opt5 ? -258821290667463L : -258799815830983L));
                values.put(StringDecoder.decode(-258911484980679L), StringDecoder.decode(opt6 ? -258421858708935L : -258400383872455L));
                values.put(StringDecoder.decode(-258512053022151L), StringDecoder.decode(opt7 ? -258537822825927L : -258653786942919L));
                values.put(StringDecoder.decode(-258628017139143L), StringDecoder.decode(opt8 ? -259242197462471L : -259220722625991L));
                values.put(StringDecoder.decode(-259332391775687L), lang);
                values.put(StringDecoder.decode(-259310916939207L), textColor);
                values.put(StringDecoder.decode(-259388226350535L), textSize);
                values.put(StringDecoder.decode(-259448355892679L), StringDecoder.decode(bold ? -258980204457415L : -258958729620935L));
                values.put(StringDecoder.decode(-259070398770631L), StringDecoder.decode(italic ? -259005974261191L : -259121938378183L));
                // With no where clause, every row of the table gets these values. If the table has
                // no rows, nothing is written, yet appSettings below is still changed.
                db.update(StringDecoder.decode(-259096168574407L), values, null, null);
                db.close();
                dbHelper.close();
                // appSettings is changed only after the database work, so an exception thrown
                // there leaves the in-memory settings as they were.
                ChatRegistry.appSettings.roomSoundsOff = optionSwitch1.isChecked();
                ChatRegistry.appSettings.backgroundNotifications = optionSwitch2.isChecked();
                ChatRegistry.appSettings.privateSoundOff = optionSwitch3.isChecked();
                ChatRegistry.appSettings.privateFromOpenOnly = optionSwitch4.isChecked();
                ChatRegistry.appSettings.mentionAlertsOff = optionSwitch5.isChecked();
                ChatRegistry.appSettings.silentWhileTalking = optionSwitch6.isChecked();
                ChatRegistry.appSettings.stopTalkingOnCall = optionSwitch7.isChecked();
                ChatRegistry.appSettings.announceCalls = optionSwitch8.isChecked();
                ChatRegistry.appSettings.textSize = textSizeSeekBar.getProgress() + 10;
                ChatRegistry.appSettings.bold = boldSwitch.isChecked();
                ChatRegistry.appSettings.italic = italicSwitch.isChecked();
                ChatRegistry.appSettings.textColor = currentTextColor;
                ChatRegistry.appSettings.language = lang;
                // Goes back through the superclass handling once both the database and appSettings
                // hold the new values.
                SettingsActivity.super.onBackPressed();
            }
        });
    }

    /**
     * The cancel button's action: leaves the screen without saving.
     */
    public static void invokeBackPressed(SettingsActivity activity) {
        activity.onBackPressed();
    }

    /**
     * Maps each of color1 to color28 to its own decoded color string. A pick changes only
     * currentTextColor and the preview until Save stores it.
     */
    @Override
    public void onClick(View v) {
        // A view outside the color grid keeps the current color
        String color = currentTextColor;
        if (v.getId() == R.id.color1) {
            color = StringDecoder.decode(-192253592546759L);
        } else if (v.getId() == R.id.color2) {
            color = StringDecoder.decode(-192219232808391L);
        } else if (v.getId() == R.id.color3) {
            color = StringDecoder.decode(-192322312023495L);
        } else if (v.getId() == R.id.color4) {
            color = StringDecoder.decode(-192287952285127L);
        } else if (v.getId() == R.id.color5) {
            color = StringDecoder.decode(-192391031500231L);
        } else if (v.getId() == R.id.color6) {
            color = StringDecoder.decode(-192356671761863L);
        } else if (v.getId() == R.id.color7) {
            color = StringDecoder.decode(-191909995163079L);
        } else if (v.getId() == R.id.color8) {
            color = StringDecoder.decode(-191875635424711L);
        } else if (v.getId() == R.id.color9) {
            color = StringDecoder.decode(-191978714639815L);
        } else if (v.getId() == R.id.color10) {
            color = StringDecoder.decode(-191944354901447L);
        } else if (v.getId() == R.id.color11) {
            color = StringDecoder.decode(-192047434116551L);
        } else if (v.getId() == R.id.color12) {
            color = StringDecoder.decode(-192013074378183L);
        } else if (v.getId() == R.id.color13) {
            color = StringDecoder.decode(-192116153593287L);
        } else if (v.getId() == R.id.color14) {
            color = StringDecoder.decode(-192081793854919L);
        } else if (v.getId() == R.id.color15) {
            color = StringDecoder.decode(-192734628883911L);
        } else if (v.getId() == R.id.color16) {
            color = StringDecoder.decode(-192700269145543L);
        } else if (v.getId() == R.id.color17) {
            color = StringDecoder.decode(-192803348360647L);
        } else if (v.getId() == R.id.color18) {
            color = StringDecoder.decode(-192768988622279L);
        } else if (v.getId() == R.id.color19) {
            color = StringDecoder.decode(-192872067837383L);
        } else if (v.getId() == R.id.color20) {
            color = StringDecoder.decode(-192837708099015L);
        } else if (v.getId() == R.id.color21) {
            color = StringDecoder.decode(-192940787314119L);
        } else if (v.getId() == R.id.color22) {
            color = StringDecoder.decode(-192906427575751L);
        } else if (v.getId() == R.id.color23) {
            color = StringDecoder.decode(-192459750976967L);
        } else if (v.getId() == R.id.color24) {
            color = StringDecoder.decode(-192425391238599L);
        } else if (v.getId() == R.id.color25) {
            color = StringDecoder.decode(-192528470453703L);
        } else if (v.getId() == R.id.color26) {
            color = StringDecoder.decode(-192494110715335L);
        } else if (v.getId() == R.id.color27) {
            color = StringDecoder.decode(-192597189930439L);
        } else if (v.getId() == R.id.color28) {
            color = StringDecoder.decode(-192562830192071L);
        }
        // The popup closes on every call, whether or not a grid color was picked.
        currentTextColor = color;
        messagePreview.setTextColor(Color.parseColor(currentTextColor));
        colorPopup.dismiss();
    }
}
