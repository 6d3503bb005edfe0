package app.chat.ui;

import android.view.View;

import androidx.appcompat.app.AlertController;

import strings.StringDecoder;

import com.skydoves.colorpickerview.ColorPickerView;
import com.soldeza.chat.R;
import com.soldeza.chat.SettingsActivity;

/**
 * mode 0 acts as the back action. Any other value opens the font colour picker.
 */
public final class SettingsColorClickListener implements View.OnClickListener {
	private final int mode;
	private final SettingsActivity activity;

	public SettingsColorClickListener(SettingsActivity act, int i) {
		super();
		mode = i;
		activity = act;
	}

	@Override
	public void onClick(View v) {
		switch (mode) {
			case 0:
				SettingsActivity.invokeBackPressed(activity);
				break;
			default: {
				SettingsActivity varInstance = SettingsActivity.instance;

				//Color picker
				e9.f builder = new e9.f(activity);
				String title = activity.getString(R.string.choose_font_color);
				builder.a.d = title;
				String preferenceName = StringDecoder.decode(-192640139603399L);
				ColorPickerView colorPickerView = builder.d;
				// The picker view can be absent, so the preference name is set only when it
				// exists.
				if (colorPickerView != null) {
					colorPickerView.setPreferenceName(preferenceName);
				}
				String okText = activity.getString(R.string.ok);
				FontColorPickedListener colorListener = new FontColorPickedListener(activity);
				// OK passes the picked colour to FontColorPickedListener. Cancel only dismisses
				// the picker.
				e9.e_2 okListener = new e9.e_2(builder, colorListener);
				AlertController.AlertParams params = builder.a;
				params.f = okText;
				params.g = okListener;
				String cancelText = activity.getString(R.string.cancel);
				DismissDialogListener cancelListener = new DismissDialogListener();
				AlertController.AlertParams cancelParams = builder.a;
				cancelParams.h = cancelText;
				cancelParams.i = cancelListener;
				builder.e = false;
				builder.f = true;
				builder.g = e6.d_2.l(cancelParams.a, 12);
				builder.a().show();

				return;
			}
		}
	}
}
