/*
 * Runs the home screen. onCreate applies any saved language and closes the activity if the package
 * name, the files path or installed packages fail checks against values from the native library.
 * It then registers for in-app update state and calls init to build the screen. init reads a
 * settings row from the local database into ChatRegistry.appSettings, wires the header images,
 * tabs, bottom navigation and layout direction, and then either opens the terms and language flow
 * or fills the ViewPager2 with four fragments. Several statics (resources, context, bottomNav,
 * currentTag) are shared with other screens.
 */
package com.soldeza.chat;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import app.chat.settings.AppSettings;
import app.chat.ui.ActivityResultHandler;
import app.chat.ui.BannerMenuListener;
import app.chat.ui.ChatRegistry;
import app.chat.ui.ArgChecker;
import app.chat.ui.FavoriteRoomsFragment;
import app.chat.ui.HomeFragment;
import app.chat.ui.MoreCitiesFragment;
import app.chat.ui.LanguageDialog;
import app.chat.ui.PagerSelectionListener;
import app.chat.ui.RoomDatabaseHelper;
import app.chat.ui2.CityAdapter;
import app.chat.ui2.FragmentPagerAdapter;
import app.lobby.UserNameLoader;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import base.BaseActivity;
import androidx.core.content.ContextCompat;
import strings.StringDecoder;
import com.google.android.play.core.install.InstallState;
import com.google.android.play.core.install.InstallStateUpdatedListener;
import com.google.android.play.core.install.model.InstallStatus;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.soldeza.chat.view.StrokedTextView;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Keeps the pager and its fragment list per instance, but state that other screens read lives in
 * static fields, so a newer instance overwrites what an older one set.
 */
public class MainActivity extends BaseActivity {
    /**
     * Read by onBackPressed to choose between restoring the home page and finishing; onBackPressed
     * sets it to another fixed value after restoring. Because it is static, it keeps its value
     * across activity instances in the same process.
     */
    public static String currentTag = StringDecoder.decode(-280888832634311L);
    public ViewPager2 viewPager;
    public TextView userCountView;
    public TextView roomCountView;
    public LinearLayout loadingView;
    public FragmentPagerAdapter adapter;
    public HomeFragment homeFragment;
    public MoreCitiesFragment lastFragment;
    /**
     * Set in init together with context; getSharedResources returns it, and it stays null until
     * init has run once.
     */
    public static Resources resources;
    /**
     * The home screen, for localized strings outside it (BlockUserDialog); set with resources.
     */
    public static Context context;
    /**
     * Only results for this code are handled in onRequestPermissionsResult.
     */
    public static int permissionRequestCode = 7;
    public static BottomNavigationView bottomNav;
    /**
     * Backing list for the pager adapter; init clears it before adding pages, so a second init
     * through reinit does not duplicate them.
     */
    public ArrayList<Fragment> fragments = new ArrayList<>();
    /**
     * Created in onCreate; callback unregisters itself from this manager once an update reports
     * INSTALLED.
     */
    public AppUpdateManager client;
    public StrokedTextView firstTab, secondTab;
    public InstallStateUpdatedListener callback = new InstallStateUpdatedListener() {
        @Override
        public final void onStateUpdate(InstallState state) {
            // DOWNLOADED is ignored. INSTALLED unregisters this listener from the client, and any
            // other status is logged with its number.
            if (state.installStatus() != InstallStatus.DOWNLOADED) {
                if (state.installStatus() == InstallStatus.INSTALLED) {
                    AppUpdateManager manager = client;
                    if (manager != null) {
                        manager.unregisterListener(callback);
                    }
                } else {
                    ArgChecker.logMessage(StringDecoder.decode(-279063471533511L) + state.installStatus());
                }
            }
        }
    };

    /**
     * Static entry that rebuilds the screen from outside; onRequestPermissionsResult uses it once
     * all three requested permissions are granted.
     */
    public static void reinit(MainActivity mainActivity) {
        mainActivity.init();
    }

    private void init() {
        // The layout is inflated again on each call, so views found earlier are replaced and every
        // listener below is attached anew.
        setContentView(R.layout.activity_main);

        // Published before anything else, so other classes can read this activity's resources and
        // strings while it builds.
        resources = getResources();
        context = this;
        // When ChatRegistry reports an open room, the chat screen is started on top with a boolean
        // extra, while this screen still builds underneath.
        if (ChatRegistry.inRoom) {
            Intent intent = new Intent(this, ChatActivity.class);
            intent.putExtra(StringDecoder.decode(-278788593626567L), true);
            startActivity(intent);
        }

        // Reads the first settings row. The column order of the query result fixes the meaning of
        // each index below, so the query and this mapping must change together.
        RoomDatabaseHelper dbHelper = new RoomDatabaseHelper(this);
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = db.rawQuery(StringDecoder.decode(-257245037669831L), null);

        AppSettings styleSettings = null;

        if (cursor.moveToFirst()) {
            cursor.getString(13);
            cursor.getString(14);
            cursor.getString(15);
            cursor.getString(16);
            // Columns 0 to 7, 11 and 12 become booleans by exact comparison with fixed text, so a
            // stored value that differs in case or spacing reads as false; 8 and 9 pass through as
            // strings and 10 as an int. A null in any compared column throws.
            styleSettings = new AppSettings(
                    cursor.getString(0).equals(StringDecoder.decode(-256751116430791L)),
                    cursor.getString(1).equals(StringDecoder.decode(-256867080547783L)),
                    cursor.getString(2).equals(StringDecoder.decode(-256845605711303L)),
                    cursor.getString(3).equals(StringDecoder.decode(-256824130874823L)),
                    cursor.getString(4).equals(StringDecoder.decode(-256940094991815L)),
                    cursor.getString(5).equals(StringDecoder.decode(-256918620155335L)),
                    cursor.getString(6).equals(StringDecoder.decode(-256897145318855L)),
                    cursor.getString(7).equals(StringDecoder.decode(-256875670482375L)),
                    cursor.getString(8),
                    cursor.getString(9),
                    cursor.getInt(10),
                    cursor.getString(11).equals(StringDecoder.decode(-256991634599367L)),
                    cursor.getString(12).equals(StringDecoder.decode(-256970159762887L))
            );
        }

        db.close();
        dbHelper.close();
        cursor.close();

        // With no row in the table this stays null, and the language check further down reads it,
        // so init needs at least one settings row.
        ChatRegistry.appSettings = styleSettings;

        loadingView = findViewById(R.id.loading_data);
        bottomNav = findViewById(R.id.bottom_nav);
        userCountView = findViewById(R.id.user_count);
        roomCountView = findViewById(R.id.room_count);
        viewPager = findViewById(R.id.fragment_container);
        firstTab = findViewById(R.id.first);
        secondTab = findViewById(R.id.second);
        ImageView reloadButton = findViewById(R.id.update_list);

        ImageView menu = findViewById(R.id.banner_menu);

        // Both header icons come from ArgChecker.loadEncryptedBitmap with decoded names, not from
        // drawable resources.
        reloadButton.setImageBitmap(ArgChecker.loadEncryptedBitmap(this, StringDecoder.decode(-279737781398983L)));

        menu.setImageBitmap(ArgChecker.loadEncryptedBitmap(this, StringDecoder.decode(-279806500875719L)));

        // Both tab labels get a 2-unit stroke; Color.parseColor throws IllegalArgumentException if
        // a colour string is malformed.
        firstTab.setStroke(2.0F, Color.parseColor(StringDecoder.decode(-279767846170055L)));

        secondTab.setStroke(2.0F, Color.parseColor(StringDecoder.decode(-279321169571271L)));

        menu.setOnClickListener(new BannerMenuListener(this, menu, 2));

        reloadButton.setOnClickListener(new ReloadOrBackClickListener(7, this));

        ActivityResultHandler handler = new ActivityResultHandler(this);
        // The new UserNameLoader is not stored, so any work it does must start from its
        // constructor or from callbacks it registers.
        new UserNameLoader(this, handler);

        // Direction is set explicitly on the pager and the bottom bar, so swipe order and tab
        // order follow the saved language rather than the system locale.
        if (ChatRegistry.appSettings.language.equals(StringDecoder.decode(-278844428201415L))) {
            viewPager.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
            bottomNav.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        } else {
            viewPager.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
            bottomNav.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
        }

        bottomNav.setOnNavigationItemSelectedListener(new BottomNavigationListener(16, this));

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU) {
            if (ContextCompat.checkSelfPermission(this, StringDecoder.decode(-278831543299527L)) != PackageManager.PERMISSION_GRANTED) {
                // This request uses code 1, not permissionRequestCode, so its result does not
                // reach the handling in onRequestPermissionsResult.
                requestPermissions(new String[]{StringDecoder.decode(-278943212449223L)}, 1);
            }
        }

        viewPager.registerOnPageChangeCallback(new PagerSelectionListener());

        // When the stored string equals the fixed value, the terms screen and language dialog open
        // instead of the pages. No adapter is set in that case, so adapter stays null and
        // setCurrentFragment does nothing until a later init takes the other branch.
        if (RoomDatabaseHelper.getStoredString(getApplicationContext()).equals(StringDecoder.decode(-279742076366279L))) {
            startActivity(new Intent(this, UsesTermsActivity.class));
            LayoutInflater inflater = this.getLayoutInflater();
            LanguageDialog languageDialog = new LanguageDialog(this, this, inflater);
            languageDialog.dialog.show();
        } else {
            loadingView.setVisibility(View.VISIBLE);

            fragments.clear();

            homeFragment = new HomeFragment();
            lastFragment = new MoreCitiesFragment();

            // Page order is fixed: index 0 home, 1 favourites, 2 search, 3 more cities.
            // setCurrentFragment replaces index 0 only, and lastFragment keeps a handle on index
            // 3.
            fragments.add(homeFragment);
            fragments.add(new FavoriteRoomsFragment());
            fragments.add(new SearchFragment());
            fragments.add(lastFragment);

            adapter = new FragmentPagerAdapter(this, fragments);

            viewPager.setAdapter(adapter);

        }

    }

    /**
     * Swaps the first page and sets the adapter on the pager again, so the pager rebuilds its
     * pages from the changed list; it does nothing while adapter is null.
     */
    public final void setCurrentFragment(Fragment fragment) {
        if (adapter != null) {
            adapter.fragments.set(0, fragment);
            adapter.notifyDataSetChanged();
            viewPager.setAdapter(adapter);
        }
    }

    @Override
    public final void onBackPressed() {
        if (currentTag.equals(StringDecoder.decode(-279286809832903L))) {
            HomeFragment main = new HomeFragment();
            homeFragment = main;
            // The new fragment shares the registry's list object rather than a copy, so later
            // changes to homeItems show in it; onDestroy clears that same list.
            ArrayList list = main.items = ChatRegistry.homeItems;
            CityAdapter listAdapter = main.adapter;
            // A fragment created just now may not have built its list adapter yet, hence the null
            // check; the items field still carries the data.
            if (listAdapter != null) {
                listAdapter.cities = list;
                listAdapter.notifyDataSetChanged();
            }
            setCurrentFragment(homeFragment);
            currentTag = StringDecoder.decode(-279364119244231L);
        } else {
            this.finish();
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The locale is applied before init inflates any layout, so views built there pick up the
        // saved language; a stored value equal to the fixed text leaves the locale unchanged.
        String value = RoomDatabaseHelper.getStoredString(this);

        if (!value.equals(StringDecoder.decode(-279179435650503L))) {
            ChatRegistry.languageCode = value;
            applyLocale();
        }

        String path = getFilesDir().getPath();

        // Logs one native string; the same native call is compared with the package name just
        // below.
        ArgChecker.logMessage(Main.vvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvv());

        // Closes the app when the package name or the files path doesn't match the expected install
        boolean isDexOrAotNull = !getPackageName().equals(Main.vvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvv()) || path.contains(StringDecoder.decode(-279428543753671L));

        int count = 0;

        if (!isDexOrAotNull) {
            // Counts the dots in the files path, and exactly two passes. For example,
            // /data/data/a.b.c/files has two and passes, while /data/data/a.b.c.d/files has three
            // and fails.
            for (int i = 0; i < path.length(); i++) {
                char current = path.charAt(i);
                if (current == '.') {
                    count++;
                }
            }
            if (count == 2) {
                isDexOrAotNull = false;
            } else {
                isDexOrAotNull = true;
            }
        }

        if (isDexOrAotNull) {
            // finish only schedules the close; onCreate keeps running, so the update client and
            // init below still run in the failing cases.
            this.finish();
        }

        // Closes the app when either package named by the native library is installed
        boolean isInstalled = false;

        // Two package names from native strings are looked up in order. getPackageInfo throws
        // NameNotFoundException when a package is absent, and that is the only path counted as not
        // installed. The second name is checked only when the first is absent, and either one
        // being present finishes the activity.
        String appPackageName = Main.vvvvvvvvvvvvvvvvvvvvv1();

        try {
            PackageManager packageManager = getPackageManager();
            packageManager.getPackageInfo(appPackageName, 0);
            isInstalled = true;
        } catch (PackageManager.NameNotFoundException e) {
            isInstalled = false;
        }

        if (!isInstalled) {

            boolean installed = false;

            String s1 = Main.vvvvvvvvvvvvvvvvvvvvvvvvv1();

            try {
                PackageManager packageManager = getPackageManager();
                packageManager.getPackageInfo(s1, 0);
                installed = true;
            } catch (PackageManager.NameNotFoundException e) {
                installed = false;
            }

            if (installed) {
                this.finish();
            }

        } else {
            this.finish();
        }

        // Lazily creates the shared update component
        // Locking on the factory class makes two activities starting at the same time share one
        // component. The application context is preferred, and the activity is used only when that
        // is null.
        this.client = AppUpdateManagerFactory.create(this);
        // The listener is registered before update info is requested, so no state change after
        // this point is missed.
        this.client.registerListener(callback);
        client.getAppUpdateInfo().addOnSuccessListener(new ActivityResultHandler(this));

        init();

    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A non-OK result for code 11 runs the overridden onBackPressed, so it may restore the
        // home page instead of closing.
        if (requestCode == 11) {
            if (resultCode != RESULT_OK) {
                onBackPressed();
            }
        }
    }

    /**
     * Returns the static set in init, or null if init has not run in this process.
     */
    public static Resources getSharedResources() {
        return resources;
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Empties the shared home list that onBackPressed reuses, so a later instance starts from
        // an empty list.
        ChatRegistry.homeItems.clear();
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == permissionRequestCode) {
            // A grant result is 0 for granted and -1 for denied, so the sum of the first three is
            // 0 only when all three are granted; for example, {0, 0, -1} sums to -1 and leaves.
            // The request must ask for at least three permissions, since only length > 0 is
            // guarded.
            if (grantResults.length > 0 && grantResults[0] + grantResults[1] + grantResults[2] == PackageManager.PERMISSION_GRANTED) {
                reinit(this);
            } else {
                // Calls the framework's back handling directly, skipping the tag check in this
                // class's override.
                super.onBackPressed();
            }
        }
    }

    @Override
    public final void onStart() {
        super.onStart();
    }

    public final void applyLocale() {
        // Sets the process-wide default locale and pushes a fresh Configuration holding only that
        // locale into this activity's resources; the other fields of the new object keep their
        // defaults.
        Locale locale = new Locale(ChatRegistry.languageCode);
        Locale.setDefault(locale);
        Configuration config = new Configuration();
        config.setLocale(locale);
        getResources().updateConfiguration(config, getResources().getDisplayMetrics());
    }
}
