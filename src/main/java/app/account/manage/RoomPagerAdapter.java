/*
 * Backs a ViewPager2 with a fixed list of fragments: the item count is the list size, and
 * createFragment returns the instance already stored at that position rather than building a new
 * one.
 */
package app.account.manage;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import java.util.ArrayList;

public final class RoomPagerAdapter extends FragmentStateAdapter {
    public ArrayList<Fragment> fragments;

    public RoomPagerAdapter(FragmentActivity fragmentActivity, ArrayList<Fragment> fragments) {
        super(fragmentActivity);
        this.fragments = fragments;
    }

    @Override
    public int getItemCount() {
        return fragments.size();
    }

    @Override
    public Fragment createFragment(int position) {
        return fragments.get(position);
    }
}
