/*
 * Runnable that shows the popup relative to the anchor view, with no gravity and offset 0,0, when
 * run, so it can be posted to a thread's queue.
 */
package app.chat.ui;

import android.view.Gravity;
import android.view.View;

public final class PopupShower implements Runnable {
    public final View anchor;
    public final com.soldeza.chat.SoftKeyboardPopup popup;

    public PopupShower(com.soldeza.chat.SoftKeyboardPopup popup, View view) {
        this.popup = popup;
        this.anchor = view;
    }

    @Override
    public final void run() {
        this.popup.showAtLocation(this.anchor, Gravity.NO_GRAVITY, 0, 0);
    }
}
