/*
 * Keeps the bottom navigation in step with the pager by mapping page positions 0 to 3 to home,
 * favourites, search and more. Any other position changes nothing.
 */
package app.chat.ui;

import androidx.viewpager2.widget.ViewPager2;

import com.soldeza.chat.MainActivity;
import com.soldeza.chat.R;
import com.google.android.material.navigation.NavigationBarView;

public final class PagerSelectionListener extends ViewPager2.OnPageChangeCallback {

        @Override
        public final void onPageSelected(int position) {
            if (position == 0) {
                // Page 0 only marks its menu item checked. The other pages go through
                // setSelectedItemId, which also runs the navigation view's selection handling.
                MainActivity.bottomNav.getMenu().findItem(R.id.nav_home).setChecked(true);
            } else {
                NavigationBarView navView;
                int itemId;

                if (position == 1) {
                    navView = MainActivity.bottomNav;
                    itemId = R.id.nav_fav;
                } else if (position == 2) {
                    navView = MainActivity.bottomNav;
                    itemId = R.id.nav_search;
                } else if (position == 3) {
                    navView = MainActivity.bottomNav;
                    itemId = R.id.nav_more;
                } else {
                    return;
                }
                navView.setSelectedItemId(itemId);
            }
        }


}
