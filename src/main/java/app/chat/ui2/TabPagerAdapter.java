package app.chat.ui2;

import androidx.fragment.app.e0_2;
import androidx.fragment.app.n_2;
import androidx.fragment.app.y;

import java.util.ArrayList;

/**
 * Pager over a caller-owned list of fragments; the list is kept, not copied.
 */
public final class TabPagerAdapter extends e0_2 {

    public ArrayList<n_2> fragments;

    /**
     * The raw ArrayList is stored unchecked; an element of the wrong type fails only when it is
     * read as n_2.
     */
    public TabPagerAdapter(y fragmentManager, ArrayList fragments) {

        super(fragmentManager);
        this.fragments = fragments;
    }

    /**
     * Return the number of pages available
     */
    @Override
    public int c() {

        return this.fragments.size();
    }

    /**
     * Return a float representing the width of the specified item as a fraction of its total page size. A value of 0.5f corresponds to half of the pager's width
     */
    @Override
    public float d(int position) {

        // Page 0 takes 80% of the pager width, and every other page takes the full width.
        if (position == 0) {

            return 0.8f;
        }

        return 1f;
    }
}
