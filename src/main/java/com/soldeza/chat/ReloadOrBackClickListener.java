/*
 * One click listener type for two screens: kind 7 expects a MainActivity owner and kind 8 a
 * SettingsActivity, each cast in its branch; any other kind does nothing.
 */
package com.soldeza.chat;

import android.view.View;

import app.chat.ui.HomeFragment;

import strings.StringDecoder;

/**
 * The app's own click listeners; the kind picks which one this is.
 * Kind 7 (MainActivity, the "update list" icon): the city list is fetched again: a fresh home
 * fragment that forces the reload takes page 0 and the loading view shows until the rooms are in.
 * Kind 8 (SettingsActivity, the back button): leaves the settings screen without saving.
 */
public final class ReloadOrBackClickListener implements View.OnClickListener {
    public final int kind;
    public final Object owner;

    public ReloadOrBackClickListener(int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        switch (kind) {
            case 7: {
                MainActivity activity = (MainActivity) owner;
                HomeFragment fragment = new HomeFragment();
                // A new fragment is made rather than the old one reused, with forceReload set
                // before it is shown.
                fragment.forceReload = true;
                activity.homeFragment = fragment;
                // Shown before the fragment is swapped in.
                activity.loadingView.setVisibility(View.VISIBLE);
                activity.setCurrentFragment(fragment);
                // Page 0 is the city list again, as after a back press from a city's rooms.
                MainActivity.currentTag = StringDecoder.decode(-279364119244231L);
                activity.viewPager.setCurrentItem(0);
                break;
            }
            case 8:
                // The settings screen's own back handling does the leaving.
                SettingsActivity.invokeBackPressed((SettingsActivity) owner);
                break;
            default:
                break;
        }
    }
}
