/*
 * Dims every tab listed in EmoticonPageChangeListener.TABS and swaps the pager's visibility for
 * the list's. It keeps no state of its own.
 */
package emoticons;

import android.view.View;

import com.soldeza.chat.EmoticonsKeyboard.EmoticonsKeyboard;

/**
 * The games button on the emoticon keyboard: no tab stays highlighted, and the games list takes
 * the pager's place until a tab is chosen again.
 */
public final class EmoticonButtonClickListener implements View.OnClickListener {
    public final EmoticonsKeyboard keyboard;

    public EmoticonButtonClickListener(EmoticonsKeyboard keyboard) {
        this.keyboard = keyboard;
    }

    @Override
    public final void onClick(View v) {
        for (int tab : EmoticonPageChangeListener.TABS) {
            // The 0.3 alpha is applied to every tab, the currently selected one included.
            keyboard.rootView.findViewById(tab).setAlpha(0.3f);
        }
        keyboard.viewPager.setVisibility(View.GONE);
        keyboard.emoticonsList.setVisibility(View.VISIBLE);
    }
}
