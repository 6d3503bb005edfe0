package app.chat.ui;

import android.view.View;
import android.widget.PopupWindow;

public final class ShowDialogOnClickListener implements View.OnClickListener {
    public final ChatFragment.MessageMenuListener holder;
    public final PopupWindow popup;

    @Override
    public final void onClick(View view) {
        // Opens a message dialog addressed to the current user. The popup is closed afterwards
        // either way.
        new SendWarningDialogFragment(this.holder.chatFragment.getContext(), ChatRegistry.currentUser.name).show(this.holder.chatFragment.getParentFragmentManager(), null);
        this.popup.dismiss();
    }

    public ShowDialogOnClickListener(ChatFragment.MessageMenuListener holder, PopupWindow popup) {
        this.holder = holder;
        this.popup = popup;
    }
}
