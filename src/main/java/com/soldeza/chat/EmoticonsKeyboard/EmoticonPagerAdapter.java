/*
 * Provides the eight pages of the emoticon keyboard's view pager. Each page is a grid inflated on
 * demand, and its EmoticonAdapter is built with the page position as its type. Page 0 therefore
 * shows the database list, and pages 1 to 7 show the numbered ranges. The inflated root is both
 * added to the container and returned as the page key.
 */
package com.soldeza.chat.EmoticonsKeyboard;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import androidx.fragment.app.FragmentActivity;

import com.soldeza.chat.R;


import androidx.viewpager.widget.PagerAdapter;

public final class EmoticonPagerAdapter extends PagerAdapter {
    public FragmentActivity activity;
    public EmoticonAdapter.OnEmoticonClickListener listener;

    // ================================================================
    // Constructor
    // ================================================================

    public EmoticonPagerAdapter(FragmentActivity fragmentActivity, EmoticonAdapter.OnEmoticonClickListener listener) {
        this.activity = fragmentActivity;
        this.listener = listener;
    }

    // ================================================================
    // Pager Adapter callbacks
    // ================================================================

    @Override
    public final int getCount() {
        return 8;
    }

    @Override
    public final boolean isViewFromObject(View view, Object obj) {
        // The page key is the root view itself, so an identity comparison is enough.
        return view == obj;
    }

    @Override
    public final void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the root that instantiateItem added.
        container.removeView((View) object);
    }

    // ================================================================
    // Instantiate view data
    // ================================================================

    @Override
    public final Object instantiateItem(ViewGroup container, int position) {
        LayoutInflater inflater = this.activity.getLayoutInflater();
        View root = inflater.inflate(R.layout.grid_view, null);

        GridView grid = root.findViewById(R.id.grid_view);
        // Passing the application context keeps the adapters from referencing the activity.
        EmoticonAdapter adapter = new EmoticonAdapter(
                this.activity.getApplicationContext(), position, this.listener);

        grid.setAdapter(adapter);
        container.addView(root);
        return root;
    }
}
