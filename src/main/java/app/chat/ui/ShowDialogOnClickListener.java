/*
 * Opens SendWarningDialogFragment for ChatRegistry.currentUser.name on the fragment's parent
 * fragment manager, then dismisses the popup that held the action.
 */
package app.chat.ui;

import android.view.View;
import android.widget.PopupWindow;

public final class ShowDialogOnClickListener implements View.OnClickListener {
    public final MessageMenuListener holder;
    public final PopupWindow popup;

    @Override
    public final void onClick(View view) {
        new SendWarningDialogFragment(this.holder.fragment.getContext(), ChatRegistry.currentUser.name).show(this.holder.fragment.getParentFragmentManager(), null);
        this.popup.dismiss();
    }

    public ShowDialogOnClickListener(MessageMenuListener holder, PopupWindow popup) {
        this.holder = holder;
        this.popup = popup;
    }
}
