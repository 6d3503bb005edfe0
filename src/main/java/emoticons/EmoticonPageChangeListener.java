/*
 * Passes the keyboard's tap handler the tab view for the new page. TABS is also read by
 * EmoticonButtonClickListener to dim every tab.
 */
package emoticons;

import androidx.viewpager.widget.ViewPager;

import com.soldeza.chat.EmoticonsKeyboard.EmoticonsKeyboard;
import com.soldeza.chat.R;

/**
 * Keeps the keyboard's tabs in step with the pager: a page reached by swiping highlights its tab
 * as a tap on that tab would.
 */
public final class EmoticonPageChangeListener extends ViewPager.SimpleOnPageChangeListener {
    /**
     * The tabs in page order: recent, then types 1 to 7.
     */
    public static final int[] TABS = {R.id.recent, R.id.emoticons_type1, R.id.emoticons_type2, R.id.emoticons_type3,
            R.id.emoticons_type4, R.id.emoticons_type5, R.id.emoticons_type6, R.id.emoticons_type7};

    public final EmoticonsKeyboard keyboard;

    public EmoticonPageChangeListener(EmoticonsKeyboard keyboard) {
        this.keyboard = keyboard;
    }

    @Override
    public final void onPageSelected(int position) {
        // The page index is used directly as an index into TABS, so a ninth page would throw
        // ArrayIndexOutOfBoundsException.
        keyboard.onClick(keyboard.rootView.findViewById(TABS[position]));
    }
}
