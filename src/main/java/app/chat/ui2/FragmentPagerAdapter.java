package app.chat.ui2;

import androidx.viewpager2.adapter.FragmentStateAdapter;

import java.util.ArrayList;

/**
 * The fragments list is stored by reference, so later edits to the caller's list change the pages.
 */
public final class FragmentPagerAdapter extends FragmentStateAdapter {

    public ArrayList<androidx.fragment.app.n_2> fragments;

    public FragmentPagerAdapter(androidx.fragment.app.q_2 fm, ArrayList<androidx.fragment.app.n_2> fragments) {
        super(fm);

        this.fragments = fragments;

    }


    // Number of pages
    @Override
    public final int c() {
        return fragments.size();
    }

    // Fragment shown at the given page
    @Override
    public final androidx.fragment.app.n_2 o(int position) {
        return fragments.get(position);
    }


}
