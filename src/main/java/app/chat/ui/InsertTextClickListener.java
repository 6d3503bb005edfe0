/*
 * Menu action that appends a button's label to the input box of the hosting ChatActivity and moves
 * the cursor to the end, then closes the popup.
 */
package app.chat.ui;

import android.view.View;
import android.widget.Button;
import android.widget.PopupWindow;

import com.soldeza.chat.ChatActivity;

public final class InsertTextClickListener implements View.OnClickListener {
	private final MessageMenuListener menu;
	private final Button button;
	private final PopupWindow popup;

	public InsertTextClickListener(MessageMenuListener menu, Button button, PopupWindow popup) {
		super();
		this.menu = menu;
		this.button = button;
		this.popup = popup;
	}

	@Override
	public void onClick(View v) {
		// When getActivity() returns null, nothing is inserted. The popup is still dismissed either way.
		if (menu.fragment.getActivity() != null) {
			var chatActivity = (ChatActivity)menu.fragment.getActivity();
			String text = chatActivity.messageBox.getText().toString();
			// MessageMenuListener passes its username button here, so the appended text is the
			// sender name plus that button's decoded suffix.
			text += button.getText().toString();
			chatActivity.messageBox.setText(text);
			// Putting the cursor after the appended text lets the user keep typing right after it.
			chatActivity.messageBox.setSelection(chatActivity.messageBox.getText().length());
		}

		popup.dismiss();
	}
}
