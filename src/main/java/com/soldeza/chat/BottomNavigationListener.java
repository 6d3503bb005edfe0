/*
 * One listener class serves several bottom navigation bars: kind chooses the behaviour, and owner
 * is cast to the screen that goes with that kind. Only kind 16 is handled here; for any other
 * kind, every selection is reported as not handled.
 */
package com.soldeza.chat;

import android.view.MenuItem;

import com.google.android.material.bottomnavigation.BottomNavigationView;

/**
 * The bottom navigation listeners; the kind picks which one this is.
 * Kind 16 (MainActivity): each item shows its page of the home pager (home, favourites, search,
 * more), the reverse of PagerSelectionListener.
 */
public final class BottomNavigationListener implements BottomNavigationView.OnNavigationItemSelectedListener {
    public final int kind;
    public final Object owner;

    public BottomNavigationListener(int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        switch (kind) {
            case 16: {
                // Throws ClassCastException if kind 16 is ever paired with an owner that is not a
                // MainActivity.
                MainActivity activity = (MainActivity) owner;
                int page;
                int id = item.getItemId();
                if (id == R.id.nav_home) {
                    page = 0;
                } else if (id == R.id.nav_fav) {
                    page = 1;
                } else if (id == R.id.nav_search) {
                    page = 2;
                } else if (id == R.id.nav_more) {
                    page = 3;
                } else {
                    // Returning false tells the bar not to show the unknown item as selected.
                    return false;
                }
                // Skipped when the pager already shows that page, so a selection that came from
                // the pager side does not set the same page again.
                if (activity.viewPager.getCurrentItem() != page) {
                    activity.viewPager.setCurrentItem(page);
                }
                // Returning true lets the bar show the tapped item as selected.
                return true;
            }
            default:
                return false;
        }
    }
}
