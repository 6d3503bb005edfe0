/*
 * Popup button listener that sends one composed request over the shared socket client and then
 * closes the popup.
 */
package app.chat.ui;

import android.view.View;
import android.widget.PopupWindow;

import strings.StringDecoder;

import com.soldeza.chat.socket.SocketService;

public final class ClearForEveryoneClickListener implements View.OnClickListener {
	private final PopupWindow popup;

	public ClearForEveryoneClickListener(PopupWindow popup) {
		super();
		this.popup = popup;
	}

	@Override
	public void onClick(View v) {
		// Sends a fixed request carrying the sender's name and room. There is no confirmation step
		// before it goes out.
		SocketService.SocketClient.send(StringDecoder.decode(-247980793212359L) +
				StringDecoder.decode(-248010857983431L) + ChatRegistry.currentUser.name +
				StringDecoder.decode(-248109642231239L) + ChatRegistry.currentRoom.id + StringDecoder.decode(-248208426479047L));
		// The popup is dismissed only after sending, so a throw from send, or a null current user
		// or room, leaves it open.
		popup.dismiss();
	}
}
