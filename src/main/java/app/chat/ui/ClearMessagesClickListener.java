/*
 * Menu action that empties both shared message lists, refreshes the chat adapter and closes the
 * popup. Because pendingMessages is cleared too, a later resume cannot bring the old messages
 * back.
 */
package app.chat.ui;

import android.view.View;
import android.widget.PopupWindow;

public final class ClearMessagesClickListener implements View.OnClickListener {
	private final MessageMenuListener menu;
	private final PopupWindow popup;

	public ClearMessagesClickListener(MessageMenuListener menu, PopupWindow popup) {
		super();
		this.menu = menu;
		this.popup = popup;
	}

	@Override
	public void onClick(View v) {
		ChatFragment.messages.clear();
		ChatFragment.pendingMessages.clear();
		menu.fragment.adapter.notifyDataSetChanged();
		popup.dismiss();
	}
}
