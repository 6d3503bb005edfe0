package app.chat.ui2;

import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import java.util.ArrayList;

/**
 * Pager over a caller-owned list of fragments; the list is kept, not copied.
 */
public final class TabPagerAdapter extends FragmentStatePagerAdapter {

    public ArrayList<Fragment> fragments;

    /**
     * The raw ArrayList is stored unchecked; an element of the wrong type fails only when it is
     * read as Fragment.
     */
    public TabPagerAdapter(FragmentManager fragmentManager, ArrayList fragments) {

        super(fragmentManager);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return this.fragments.get(position);
    }

    /**
     * Return the number of pages available
     */
    @Override
    public int getCount() {

        return this.fragments.size();
    }

    /**
     * Return a float representing the width of the specified item as a fraction of its total page size. A value of 0.5f corresponds to half of the pager's width
     */
    @Override
    public float getPageWidth(int position) {

        // Page 0 takes 80% of the pager width, and every other page takes the full width.
        if (position == 0) {

            return 0.8f;
        }

        return 1f;
    }
}
