/*
 * Builds the emoticon keyboard view. It inflates its layout, wires eight tab buttons (a recent tab
 * and seven type tabs) to its own onClick, and attaches page-change, emoticon-button and delete
 * listeners. The pager gets content from the EmoticonPagerAdapter that setOnEmoticonClickListener
 * installs, and this needs the context to be a FragmentActivity. A tab click dims every tab, moves
 * the pager to the matching page and shows the pager in place of the emoticons list.
 */
package com.soldeza.chat.EmoticonsKeyboard;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.soldeza.chat.R;

import java.util.ArrayList;

import emoticons.EmoticonButtonClickListener;
import emoticons.EmoticonPageChangeListener;
import images.ImageLoader;
import strings.StringDecoder;

public class EmoticonsKeyboard extends FrameLayout implements View.OnClickListener {
    public Context context;
    public View rootView;

    public RelativeLayout bottomBar;
    public LinearLayout emoticonsList;
    public RelativeLayout topBar;
    public View separator;
    public ImageView deleteButton;

    /**
     * Read by DeleteClickListener on every click; while it is null, the delete key does nothing.
     */
    public OnDeleteListener deleteListener;

    public EmoticonsKeyboard(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        rootView = inflate(context, R.layout.keyboard_view, this);
        setBackgroundColor(Color.parseColor(StringDecoder.decode(-270933098442183L)));

        emoticonButton = rootView.findViewById(R.id.geem);
        viewPager = rootView.findViewById(R.id.emoticons_view_pager);

        emoticonsList = rootView.findViewById(R.id.geemlist);
        topBar = rootView.findViewById(R.id.lin);
        bottomBar = rootView.findViewById(R.id.line1);
        separator = rootView.findViewById(R.id.bottom_border);

        deleteButton = rootView.findViewById(R.id.delete);
        rootView.findViewById(R.id.recent).setOnClickListener(this);
        rootView.findViewById(R.id.emoticons_type1).setOnClickListener(this);
        rootView.findViewById(R.id.emoticons_type2).setOnClickListener(this);
        rootView.findViewById(R.id.emoticons_type3).setOnClickListener(this);
        rootView.findViewById(R.id.emoticons_type4).setOnClickListener(this);
        rootView.findViewById(R.id.emoticons_type5).setOnClickListener(this);
        rootView.findViewById(R.id.emoticons_type6).setOnClickListener(this);
        rootView.findViewById(R.id.emoticons_type7).setOnClickListener(this);

        // The pager is populated later by setOnEmoticonClickListener, which replaces this adapter
        // and resets the pager to page 0.
        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(0);
        rootView.findViewById(R.id.recent).setAlpha(1f);
        // The simulated click runs onClick, which selects page 0, keeps the recent tab bright,
        // dims the others and shows the pager.
        rootView.findViewById(R.id.recent).performClick();

        ImageLoader.load(-270898738703815L, context, deleteButton);

        viewPager.addOnPageChangeListener(new EmoticonPageChangeListener(this));

        emoticonButton.setOnClickListener(new EmoticonButtonClickListener(this));

        deleteButton.setOnClickListener(new DeleteClickListener(this));
    }

    public ImageView emoticonButton;
    public ViewPager viewPager;
    /**
     * Replaced on each setOnEmoticonClickListener call.
     */
    public EmoticonPagerAdapter pagerAdapter;

    @Override
    public void onClick(View v) {
        // All eight tabs are dimmed first, and the clicked view is raised back to full alpha after
        // the page switch.
        rootView.findViewById(R.id.recent).setAlpha(0.3f);

        rootView.findViewById(R.id.emoticons_type1).setAlpha(0.3f);
        rootView.findViewById(R.id.emoticons_type2).setAlpha(0.3f);
        rootView.findViewById(R.id.emoticons_type3).setAlpha(0.3f);
        rootView.findViewById(R.id.emoticons_type4).setAlpha(0.3f);
        rootView.findViewById(R.id.emoticons_type5).setAlpha(0.3f);
        rootView.findViewById(R.id.emoticons_type6).setAlpha(0.3f);
        rootView.findViewById(R.id.emoticons_type7).setAlpha(0.3f);

        // Tab order maps to pages 0 to 7, matching the pager's type-per-position adapters. A view
        // that matches no tab leaves the page unchanged.
        if (v == findViewById(R.id.recent)) viewPager.setCurrentItem(0);
        else if (v == rootView.findViewById(R.id.emoticons_type1)) viewPager.setCurrentItem(1);
        else if (v == rootView.findViewById(R.id.emoticons_type2)) viewPager.setCurrentItem(2);
        else if (v == rootView.findViewById(R.id.emoticons_type3)) viewPager.setCurrentItem(3);
        else if (v == rootView.findViewById(R.id.emoticons_type4)) viewPager.setCurrentItem(4);
        else if (v == rootView.findViewById(R.id.emoticons_type5)) viewPager.setCurrentItem(5);
        else if (v == rootView.findViewById(R.id.emoticons_type6)) viewPager.setCurrentItem(6);
        else if (v == rootView.findViewById(R.id.emoticons_type7)) viewPager.setCurrentItem(7);

        v.setAlpha(1f);
        // Every tab click hides the emoticons list and shows the pager.
        emoticonsList.setVisibility(View.GONE);
        viewPager.setVisibility(View.VISIBLE);
    }

    public interface OnDeleteListener {

    }

    public void setOnDeleteListener(OnDeleteListener deleteListener) {
        this.deleteListener = deleteListener;
    }

    public void setOnEmoticonClickListener(EmoticonAdapter.OnEmoticonClickListener listener) {
        // The cast requires a FragmentActivity context. Setting a fresh adapter makes the pager
        // rebuild its pages with the new listener and return to page 0.
        pagerAdapter = new EmoticonPagerAdapter((FragmentActivity) context, listener);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(0);
    }

}
