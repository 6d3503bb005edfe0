/*
 * Menu action that ends the pause. It clears ChatFragment.paused and replaces the displayed list
 * with a new copy of pendingMessages, so messages held back while paused appear. For example, 3
 * shown and 2 held back give 5 after resuming.
 */
package app.chat.ui;

import android.view.View;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.soldeza.chat.R;

import java.util.ArrayList;

public final class ResumeMessagesClickListener implements View.OnClickListener {
	private final MessageMenuListener menu;
	private final PopupWindow popup;

	public ResumeMessagesClickListener(MessageMenuListener menu, PopupWindow popup) {
		super();
		this.menu = menu;
		this.popup = popup;
	}

	@Override
	public void onClick(View v) {
		ChatFragment.paused = false;
		ChatFragment.messages = new ArrayList<>(ChatFragment.pendingMessages);
		// The adapter reads its own messages field, so that field has to be set to the new list.
		menu.fragment.adapter.messages = ChatFragment.messages;
		menu.fragment.adapter.notifyDataSetChanged();
		menu.fragment.adapter.notifyDataSetChanged();
		popup.dismiss();
		Toast.makeText(menu.fragment.getContext(), R.string.text_has_been_resumed, Toast.LENGTH_SHORT).show();
	}
}
