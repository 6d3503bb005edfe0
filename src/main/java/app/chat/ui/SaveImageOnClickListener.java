/*
 * Handles a popup action that saves an image. It takes the chosen message's text as the image
 * address and starts SaveImageTask on a new thread, which keeps the fetch off the main thread. It
 * then closes the popup.
 */
package app.chat.ui;

import android.view.View;
import android.widget.PopupWindow;

import app.chat.settings.ChatMessage;

public final class SaveImageOnClickListener implements View.OnClickListener {
    public final ChatMessage item;
    public final MessageMenuListener holder;
    public final PopupWindow popup;

    @Override
    public final void onClick(View view) {
        ChatFragment chatFragment = this.holder.fragment;
        String url = this.item.text;
        new Thread(new SaveImageTask(chatFragment, url)).start();
        this.popup.dismiss();
    }

    public SaveImageOnClickListener(MessageMenuListener holder, ChatMessage item, PopupWindow popup) {
        this.holder = holder;
        this.item = item;
        this.popup = popup;
    }
}
