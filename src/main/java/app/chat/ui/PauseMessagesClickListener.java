package app.chat.ui;

import android.view.View;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.soldeza.chat.R;

public final class PauseMessagesClickListener implements View.OnClickListener {
	private final MessageMenuListener menu;
	private final PopupWindow popup;

	public PauseMessagesClickListener(MessageMenuListener menu, PopupWindow popup) {
		super();
		this.menu = menu;
		this.popup = popup;
	}

	@Override
	public void onClick(View v) {
		// Stops auto-scroll on layout changes and in onResume(). addMessage still shows new messages
		// while the list sits at the bottom.
		ChatFragment.paused = true;
		popup.dismiss();
		Toast.makeText(menu.fragment.getContext(), R.string.text_has_been_paused, Toast.LENGTH_SHORT).show();
	}
}
