/*
 * Measures the soft keyboard's height with an invisible popup that is zero pixels wide, full
 * height and transparent, and that resizes with the input method. On each global layout of its
 * content view, the bottom of the visible display frame is compared with the largest bottom seen
 * so far. The difference goes to the listener once show has put the popup on screen.
 */
package com.soldeza.chat;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.PopupWindow;

import app.chat.ui.PopupShower;

public final class SoftKeyboardPopup
        extends PopupWindow
        implements ViewTreeObserver.OnGlobalLayoutListener {

    // ================================================================
    // Listener interface
    // ================================================================

    public interface KeyboardHeightListener {
        void onHeightChanged(int height);
    }

    // ================================================================
    // Fields
    // ================================================================

    public Activity activity;
    public KeyboardHeightListener listener;

    /**
     * Largest visible bottom seen so far, starting at 0 and treated as the keyboard-closed
     * position.
     */
    public int maxBottom;
    public View contentView;

    // ================================================================
    // Constructor
    // ================================================================

    public SoftKeyboardPopup(Activity activity) {
        super(activity);
        this.activity = activity;
        this.contentView = new View(activity);
        setContentView(contentView);

        contentView.getViewTreeObserver().addOnGlobalLayoutListener(this);

        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setWidth(0);
        setHeight(LayoutParams.MATCH_PARENT);
        // Resize mode and INPUT_METHOD_NEEDED let the popup's window shrink when the keyboard
        // opens, and that shrinking is what changes the visible frame.
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
    }

    // ================================================================
    // Show
    // ================================================================

    public final void show() {
        if (!isShowing()) {
            View anchor = activity.getWindow().getDecorView();
            // Showing is deferred through the decor view's message queue to PopupShower instead of
            // happening inline.
            anchor.post(new PopupShower(this, anchor));
        }
    }

    // ================================================================
    // OnGlobalLayoutListener callback
    // ================================================================

    @Override
    public final void onGlobalLayout() {
        Rect rect = new Rect();
        contentView.getWindowVisibleDisplayFrame(rect);
        int currentBottom = rect.bottom;

        if (currentBottom > maxBottom) {
            maxBottom = currentBottom;
        }

        // Example: a closed-keyboard bottom of 2000 and an open-keyboard bottom of 1200 give 800.
        // If the keyboard is already open at the first layout, that open bottom becomes the
        // maximum, and 0 is reported until the keyboard closes.
        int keyboardHeight = maxBottom - currentBottom;

        if (listener != null) {
            listener.onHeightChanged(keyboardHeight);
        }
    }
}
