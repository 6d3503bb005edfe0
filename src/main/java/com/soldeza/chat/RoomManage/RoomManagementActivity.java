/*
 * Hosts the room management screen: six radio tabs over a ViewPager2 whose six pages are the room
 * info, account, settings, banned users, log and report fragments, in that order. Choosing a tab
 * dims the others, sets the title and moves the pager, and swiping the pager checks the matching
 * tab, so both listeners depend on the same index order. onCreate sets the locale, views, icons
 * and theme colors, then registers this screen with ChatCommandHandler through two static fields
 * that onDestroy clears. While registered, the clear callbacks from that handler reload the log
 * and report tabs in place.
 */
package com.soldeza.chat.RoomManage;

import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import app.account.manage.BannedUsersFragment;
import app.account.manage.LogsItemListener;
import app.account.manage.ManageAccountFragment;
import app.account.manage.ClearLogsClickListener;
import app.account.manage.ClearReportsClickListener;
import app.account.manage.ReportItemCallback;
import app.account.manage.RoomInfoFragment;
import app.account.manage.RoomLogsFragment;
import app.account.manage.RoomPagerAdapter;
import app.account.manage.RoomReportsFragment;
import app.account.manage.RoomSettingsFragment;
import app.chat.commands.ChatCommandHandler;
import app.chat.ui.ChatRegistry;
import app.chat.ui.ArgChecker;

import base.BaseActivity;

import strings.StringDecoder;

import com.soldeza.chat.ChatActivity;
import com.soldeza.chat.R;

import java.util.ArrayList;
import java.util.Locale;

/**
 * The static instance and both handler fields point here only between onCreate and onDestroy, so
 * code that reads them has to allow for null.
 */
public class RoomManagementActivity extends BaseActivity implements ChatActivity.AdminListener {
    public static RoomManagementActivity instance;
    /**
     * These two fragments are kept from the pager's list so clearChatList and clearAdminReports
     * reload the same page objects the pager shows.
     */
    public RoomLogsFragment logsFragment;
    public RoomReportsFragment reportsFragment;
    /**
     * These views are looked up in onCreate; pageTitle follows the checked tab, and the rest are
     * recolored by applyThemeColors.
     */
    public TextView pageTitle;
    public View bottomBorder, firstLine, secondLine;
    public LinearLayout toolbarLayout;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The locale is applied before setContentView so the inflated layout and every getString
        // below resolve in ChatRegistry.languageCode's language; the rest of the configuration stays.
        String lang = ChatRegistry.languageCode;
        Locale locale = new Locale(lang);
        Locale.setDefault(locale);
        Configuration config = new Configuration(getResources().getConfiguration());
        config.locale = locale;
        getResources().updateConfiguration(config, getResources().getDisplayMetrics());
        RadioGroup radioGroup;
        ImageView back;
        RadioButton roomInfo,manageAccount,roomSettings,bannedUsers,log,reports;
        setContentView(R.layout.activity_room_management);
        // Static handle to the screen while it is open; onDestroy clears it.
        instance = this;
        radioGroup = findViewById(R.id.room_manage);
        pageTitle = findViewById(R.id.page_title);
        toolbarLayout = findViewById(R.id.toolbar);
        bottomBorder = findViewById(R.id.bottom_border);
        back = findViewById(R.id.back);
        firstLine = findViewById(R.id.line);
        secondLine = findViewById(R.id.line1);
        // The back arrow image, like the six tab backgrounds below, comes from ArgChecker using a
        // name produced by StringDecoder.
        back.setImageBitmap(ArgChecker.loadEncryptedBitmap(this, StringDecoder.decode(-185300040494535L)));
        roomInfo = findViewById(R.id.room_info);
        manageAccount = findViewById(R.id.account_manage);
        roomSettings = findViewById(R.id.room_settings);
        bannedUsers = findViewById(R.id.banned_users);
        log = findViewById(R.id.log);
        reports = findViewById(R.id.reports);
        roomInfo.setBackground(ArgChecker.loadBitmapDrawable(this,StringDecoder.decode(-185398824742343L)));
        manageAccount.setBackground(ArgChecker.loadBitmapDrawable(this,StringDecoder.decode(-185338695200199L)));
        roomSettings.setBackground(ArgChecker.loadBitmapDrawable(this,StringDecoder.decode(-185531968728519L)));
        bannedUsers.setBackground(ArgChecker.loadBitmapDrawable(this,StringDecoder.decode(-186141854084551L)));
        log.setBackground(ArgChecker.loadBitmapDrawable(this,StringDecoder.decode(-186094609444295L)));
        reports.setBackground(ArgChecker.loadBitmapDrawable(this,StringDecoder.decode(-186197688659399L)));
        // This call has to come after the lookups above, because it sets colors on toolbarLayout,
        // bottomBorder and both lines and would throw on a view that is still null.
        applyThemeColors();
        ViewPager2 viewPager = findViewById(R.id.fragment_container);
        ArrayList<Fragment> fragments = new ArrayList<>();
        fragments.add(new RoomInfoFragment());
        fragments.add(new ManageAccountFragment());
        fragments.add(new RoomSettingsFragment());
        fragments.add(new BannedUsersFragment());
        // Positions in this list are the page indexes both listeners below use, from 0 for room
        // info to 5 for reports.
        fragments.add(logsFragment = new RoomLogsFragment());
        fragments.add(reportsFragment = new RoomReportsFragment());
        RoomPagerAdapter pagerAdapter = new RoomPagerAdapter(this, fragments);
        viewPager.setAdapter(pagerAdapter);
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public final void onCheckedChanged(RadioGroup group, int checkedId) {
                findViewById(R.id.room_info).setAlpha(0.3f);
                findViewById(R.id.account_manage).setAlpha(0.3f);
                findViewById(R.id.room_settings).setAlpha(0.3f);
                findViewById(R.id.banned_users).setAlpha(0.3f);
                findViewById(R.id.log).setAlpha(0.3f);
                findViewById(R.id.reports).setAlpha(0.3f);
                findViewById(checkedId).setAlpha(1);
                // Each tab id maps to one title and one page index; for example, checking R.id.log
                // shows the log history title and page 4, which is the RoomLogsFragment.
                if (checkedId == R.id.room_info) {
                    pageTitle.setText(getResources().getString(R.string.room_info));
                    viewPager.setCurrentItem(0);
                }else if (checkedId == R.id.account_manage) {
                    pageTitle.setText(getResources().getString(R.string.user_accounts));
                    viewPager.setCurrentItem(1);
                }else if (checkedId == R.id.room_settings) {
                    pageTitle.setText(getResources().getString(R.string.room_settings));
                    viewPager.setCurrentItem(2);
                }else if (checkedId == R.id.banned_users) {
                    pageTitle.setText(getResources().getString(R.string.banned_users));
                    viewPager.setCurrentItem(3);
                }else if (checkedId == R.id.log) {
                    pageTitle.setText(getResources().getString(R.string.log_history));
                    viewPager.setCurrentItem(4);
                }else if (checkedId == R.id.reports) {
                    pageTitle.setText(getResources().getString(R.string.administration_reports));
                    viewPager.setCurrentItem(5);
                }
            }
        });
        ((RadioButton) findViewById(R.id.room_info)).setChecked(true);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                // The call goes through the outer-class super reference, because a plain super
                // inside the anonymous listener would name the listener's own superclass.
                RoomManagementActivity.super.onBackPressed();
            }
        });
        // This callback mirrors the tab listener: a swipe to page n checks tab n, and that check
        // fires onCheckedChanged, which calls setCurrentItem with the page already shown and
        // updates the title and alpha.
        ViewPager2.OnPageChangeCallback pageChangeCallback = new ViewPager2.OnPageChangeCallback() {
            @Override
            public final void onPageSelected(int position) {
                 if (position == 0) {
                    ((RadioButton) findViewById(R.id.room_info)).setChecked(true);
                }else if (position == 1) {
                    ((RadioButton) findViewById(R.id.account_manage)).setChecked(true);
                }else if (position == 2) {
                    ((RadioButton) findViewById(R.id.room_settings)).setChecked(true);
                }else if (position == 3) {
                    ((RadioButton) findViewById(R.id.banned_users)).setChecked(true);
                }else if (position == 4) {
                    ((RadioButton) findViewById(R.id.log)).setChecked(true);
                }else if (position == 5) {
                    ((RadioButton) findViewById(R.id.reports)).setChecked(true);
                }
            }
        };
        // registers the callback with the pager
        viewPager.registerOnPageChangeCallback(pageChangeCallback);
        // The command handler gets a listener that holds this activity, so work it posts can reach
        // the screen until onDestroy clears it.
        ChatCommandHandler.roomManageListener = new RoomManagementListener();
        // While the screen is open, reports and the room log cleared by another moderator reload
        // here.
        ChatCommandHandler.adminListener = this;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The static references are dropped so they no longer hold this destroyed activity and its
        // views.
        instance = null;
        ChatCommandHandler.roomManageListener = null;
        ChatCommandHandler.adminListener = null;
    }

    /**
     * The tabs reload as their popups do after a clear. A tab whose view is not made yet loads the
     * list when it shows.
     */
    @Override
    public void clearAdminReports() {
        if (reportsFragment.getView() != null) {
            // The click listener is built with a null second argument and used only for its reload
            // call on the report callback wrapped around the fragment.
            new ClearReportsClickListener(new ReportItemCallback(reportsFragment), null).reload();
        }
    }

    @Override
    public void clearChatList() {
        if (logsFragment.getView() != null) {
            // As with the reports, a throwaway ClearLogsClickListener around the log fragment's
            // item listener is built only to call reload.
            new ClearLogsClickListener(new LogsItemListener(logsFragment), null).reload();
        }
    }

    /**
     * Theme colors are read from ChatRegistry.roomSettings on each call; Color.parseColor throws
     * IllegalArgumentException for a string it cannot parse, and onCreate does not catch that
     * exception.
     */
    public final void applyThemeColors(){
        toolbarLayout.setBackgroundColor(Color.parseColor(ChatRegistry.roomSettings.theme.toolbarColor));
        bottomBorder.setBackgroundColor(Color.parseColor(ChatRegistry.roomSettings.theme.primaryColor));
        firstLine.setBackgroundColor(Color.parseColor(ChatRegistry.roomSettings.theme.primaryColor));
        secondLine.setBackgroundColor(Color.parseColor(ChatRegistry.roomSettings.theme.primaryColor));
    }

    /** Listener handed to the command handler; keeps its activity for work posted back to the UI. */
    public final class RoomManagementListener {
        /**
         * This captures the outer instance when the listener is created in onCreate, so
         * AccountEditedRunnable can use it as the context for its toast.
         */
        public final RoomManagementActivity activity = RoomManagementActivity.this;
    }
}
