/*
 * Full-screen dialog in which the current user writes a warning to one target user. Send rewrites
 * the text with a decoded replaceAll pattern, then sends one string over
 * SocketService.SocketClient. That string joins decoded pieces with the text, the target user
 * name, the current user's name and the current room id. A toast reports success or error, and
 * only a successful send closes the dialog, while cancel closes it at once.
 */
package app.chat.ui;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;

import strings.StringDecoder;

import com.soldeza.chat.R;
import com.soldeza.chat.socket.SocketService;

public final class SendWarningDialogFragment extends DialogFragment {
	/**
	 * Used for the toasts instead of getContext().
	 */
	public Context context;
	public String targetUser;

	public SendWarningDialogFragment(Context context, String userName) {
		super();
		this.context = context;
		targetUser = userName;
	}

	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
		var view = inflater.inflate(R.layout.dialog_send_warning, container, false);
		var message = (EditText) view.findViewById(R.id.message);
		var send = (Button) view.findViewById(R.id.send);
		var cancel = (Button) view.findViewById(R.id.cancel);

		send.setOnClickListener(v -> {
			try {
				String text = message.getText().toString();

				// Empty input does nothing: there is no send and no toast, and the dialog stays
				// open.
				if (text.length() == 0) {
					return;
				}

				// replaceAll treats the first decoded string as a regular expression, so every
				// match in the user's text is replaced before sending.
				text = text.replaceAll(StringDecoder.decode(-191695246798279L), StringDecoder.decode(-191686656863687L));

				SocketService.SocketClient.send(StringDecoder.decode(-191665182027207L) + text + StringDecoder.decode(-191798326013383L) + targetUser +
						StringDecoder.decode(-191347354447303L) + ChatRegistry.currentUser.name +
						StringDecoder.decode(-191407483989447L) + ChatRegistry.currentRoom.id + StringDecoder.decode(-191506268237255L));

				Toast.makeText(context, R.string.sent_success, Toast.LENGTH_SHORT).show();
			} catch (Exception e) {
				// Nothing was sent: the user is told so, and the dialog stays open.
				Toast.makeText(context, R.string.error, Toast.LENGTH_SHORT).show();
				return;
			}

			// Reached after a non-empty send that did not throw.
			dismiss();
		});

		cancel.setOnClickListener(view1 -> dismiss());

		return view;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		var dialog = super.onCreateDialog(savedInstanceState);

        // requestFeature must run before the dialog's content is set; super.onCreateDialog returns
        // the dialog before the fragment's view is attached, so the call is still allowed here.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);

		return dialog;
	}

	@Override
	public void onDetach() {
		super.onDetach();
		// Destroy the dialog if available
		if (getDialog() != null) {
			Dialog dialog = getDialog();
			dialog.dismiss();
		}
	}

	@Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        // safety check
        if (dialog != null) {
            // The window fills the screen and gets a transparent background, so only the layout's
            // own drawing shows.
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }
}
