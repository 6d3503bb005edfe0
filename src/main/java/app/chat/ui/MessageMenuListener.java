/*
 * Opens a popup menu for a tapped chat message and picks which actions to show from the message's
 * flags, the pause state and the current user's permissions. It places the popup above or below
 * the tapped row. Each button gets its own listener object, which receives this menu and reaches
 * the fragment, its adapter and the popup through it.
 */
package app.chat.ui;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import app.chat.ui2.MessageAdapter;
import strings.StringDecoder;

import com.soldeza.chat.R;

public final class MessageMenuListener implements MessageAdapter.OnMessageClickListener {
	public final ChatFragment fragment;
	public MessageMenuListener(ChatFragment fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(View view, int position) {
		// position indexes the adapter's own list, which ResumeMessagesClickListener may have
		// replaced with a new one.
		var message = fragment.adapter.messages.get(position);
		PopupWindow popUp = new PopupWindow(fragment.getContext());
		var popupView = fragment.getLayoutInflater().inflate(R.layout.message_popup, null);
		popUp.setContentView(popupView);
		popUp.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
		popUp.setWidth(LinearLayout.LayoutParams.WRAP_CONTENT);
		// With outside touches and focus enabled, a tap elsewhere or the back key closes the
		// popup.
		popUp.setOutsideTouchable(true);
		popUp.setFocusable(true);
		var copy = (Button) popupView.findViewById(R.id.copy);
		var saveImage = (Button) popupView.findViewById(R.id.save_image);
		var pause = (Button) popupView.findViewById(R.id.pause_text);
		var resume = (Button) popupView.findViewById(R.id.resume_text);
		var clear = (Button) popupView.findViewById(R.id.clear_text);
		var clearAll = (Button) popupView.findViewById(R.id.clear_text_everyone);
		var username = (Button) popupView.findViewById(R.id.username);
		var generalMessage = (Button) popupView.findViewById(R.id.general_message);
		var report = (Button) popupView.findViewById(R.id.repuser);

		if (ChatRegistry.currentUser.permissions.canKick) {
			generalMessage.setVisibility(View.VISIBLE);
		} else {
			generalMessage.setVisibility(View.GONE);
		}

		// Flags 5 shows save image instead of copy. Flags 6 hides copy while save image stays
		// hidden, so neither button appears.
		if (message.flags == 5) {
			copy.setVisibility(View.GONE);
			saveImage.setVisibility(View.VISIBLE);
		} else {
			copy.setVisibility(View.VISIBLE);
			saveImage.setVisibility(View.GONE);
		}

		if (message.flags == 6) {
			copy.setVisibility(View.GONE);
		}

		if (ChatFragment.paused) {
			pause.setVisibility(View.GONE);
			resume.setVisibility(View.VISIBLE);
		} else {
			pause.setVisibility(View.VISIBLE);
			resume.setVisibility(View.GONE);
		}

		// A sender name equal to the decoded constant gets no username entry. Otherwise the button
		// shows the name plus a decoded suffix, and InsertTextClickListener later appends that
		// label to the input box.
		if (message.name.equals(StringDecoder.decode(-248169771773383L))) {
			username.setVisibility(View.GONE);
		} else  {
			username.setVisibility(View.VISIBLE);
			username.setText(message.name + StringDecoder.decode(-248165476806087L));
		}

		if (ChatRegistry.currentUser.permissions.canInvite) {
			clearAll.setVisibility(View.VISIBLE);
		} else {
			clearAll.setVisibility(View.GONE);
		}

		// Measuring with UNSPECIFIED lets the popup content take its natural size before it is
		// shown, so its width and height can be used to place it.
		popupView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
		final int popupWidth = popupView.getMeasuredWidth();
		final int popupHeight = popupView.getMeasuredHeight();

		int [] rowLocation = new int[2];
		int [] rootLocation = new int[2];
		fragment.rootLayout.getLocationInWindow(rootLocation);
		view.getLocationInWindow(rowLocation);

		// posY is the row's top relative to the root layout. posX centers the popup over the row:
		// a 600 px row and a 200 px popup give 200.
		int posY = rowLocation[1] - rootLocation[1];
		int posX = (view.getMeasuredWidth() - popupWidth) / 2;

		// Rows in the upper half get the popup below them, the rest get it above. With a 1000 px
		// root, a row at 300 that is 80 tall gives a y offset of 380. A row at 700 with a 200 px
		// popup gives 500.
		if (posY < fragment.rootLayout.getMeasuredHeight() / 2) {
			popUp.showAsDropDown(fragment.anchorView, posX, posY + view.getMeasuredHeight());
		} else {
			popUp.showAsDropDown(fragment.anchorView, posX, posY - popupHeight);
		}

		copy.setOnClickListener(new CopyMessageClickListener(this, message, popUp));

		clear.setOnClickListener(new ClearMessagesClickListener(this, popUp));

		username.setOnClickListener(new InsertTextClickListener(this, username, popUp));

		clearAll.setOnClickListener(new ClearForEveryoneClickListener(popUp));

		pause.setOnClickListener(new PauseMessagesClickListener(this, popUp));

		report.setOnClickListener(new ReportUserClickListener(this, popUp));

		resume.setOnClickListener(new ResumeMessagesClickListener(this, popUp));

		generalMessage.setOnClickListener(new ShowDialogOnClickListener(this, popUp));

		saveImage.setOnClickListener(new SaveImageOnClickListener(this, message, popUp));
	}
}
