/*
 * Copies a chat message to the clipboard as plain text. A coded prefix, the sender name and the
 * message text are joined into an HTML string and parsed into a Spanned, whose text form goes to
 * ChatActivity.copyToClipboard before the popup is dismissed.
 */
package com.soldeza.chat;

import android.os.Build;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.widget.PopupWindow;

import util.StringBuilderHelper;
import app.chat.settings.ChatMessage;
import strings.StringDecoder;
import app.chat.ui2.HtmlUtils;

public final class CopyMessageListener implements View.OnClickListener {
    public final ChatActivity$MessageMenu menu;
    public final ChatMessage message;
    public final PopupWindow popup;

    @Override
    public final void onClick(View v) {
        StringBuilder sb = new StringBuilder();
        sb.append(StringDecoder.decode(-239554067377607L));
        StringBuilderHelper.appendField(sb, this.message.name, -239545477443015L);
        sb.append(this.message.text);
        String html = sb.toString();
        // API 24 and up goes through HtmlUtils, while older releases use the one-argument
        // Html.fromHtml.
        Spanned spanned = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                ? HtmlUtils.toSpanned(html)
                : Html.fromHtml(html);
        ChatActivity.copyToClipboard(this.menu.activity, spanned.toString());
        this.popup.dismiss();
    }

    public CopyMessageListener(ChatActivity$MessageMenu menu, ChatMessage entry, PopupWindow window) {
        this.menu = menu;
        this.message = entry;
        this.popup = window;
    }
}
