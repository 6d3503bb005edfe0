/*
 * Menu action that copies one message as plain text. It joins the sender's name and the message
 * text with two decoded pieces and parses the result as HTML. It then copies only the parsed
 * span's plain string, so markup tags never reach the clipboard.
 */
package app.chat.ui;

import android.os.Build;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.widget.PopupWindow;

import app.chat.settings.ChatMessage;
import app.chat.ui2.HtmlUtils;
import strings.StringDecoder;

import com.soldeza.chat.ChatActivity;

public final class CopyMessageClickListener implements View.OnClickListener {
	private final MessageMenuListener menu;
	private final ChatMessage message;
	private final PopupWindow popup;

	public CopyMessageClickListener(MessageMenuListener menu, ChatMessage message, PopupWindow popup) {
		super();
		this.menu = menu;
		this.message = message;
		this.popup = popup;
	}

	@Override
	public void onClick(View v) {
		String textToSave = StringDecoder.decode(-248002268048839L) + message.name + StringDecoder.decode(-247993678114247L) + message.text;
		Spanned spanned;

		// Html.fromHtml without flags is deprecated from API 24 (N), so newer devices use
		// HtmlUtils.toSpanned instead.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			spanned = HtmlUtils.toSpanned(textToSave);
		} else {
			//noinspection deprecation
			spanned = Html.fromHtml(textToSave);
		}

		ChatActivity.copyToClipboard(menu.fragment.getContext(), spanned.toString());
		popup.dismiss();
	}
}
