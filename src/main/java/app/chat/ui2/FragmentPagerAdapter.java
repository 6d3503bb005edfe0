/*
 * Feeds a ViewPager2 from a list of fragments that the caller supplies and that is kept by
 * reference. The page count is the list size, and each page is the fragment at that index.
 */
package app.chat.ui2;

import androidx.viewpager2.adapter.FragmentStateAdapter;

import java.util.ArrayList;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

public final class FragmentPagerAdapter extends FragmentStateAdapter {

    public ArrayList<Fragment> fragments;

    public FragmentPagerAdapter(FragmentActivity fm, ArrayList<Fragment> fragments) {
        super(fm);

        this.fragments = fragments;

    }


    // Number of pages
    @Override
    public final int getItemCount() {
        return fragments.size();
    }

    // Fragment shown at the given page
    @Override
    public final Fragment createFragment(int position) {
        // Returns the stored instance rather than building a new one, so a position always maps to
        // the same Fragment object.
        return fragments.get(position);
    }


}
