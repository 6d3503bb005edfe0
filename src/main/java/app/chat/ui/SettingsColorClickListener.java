/*
 * Click handler for settings-screen buttons. Mode 0 triggers a back press on the activity, and any
 * other mode opens a color picker dialog for the font color. OK hands the picked color to
 * FontColorPickedListener, which updates the activity's current text color and the preview, while
 * cancel only dismisses the dialog.
 */
package app.chat.ui;

import android.view.View;


import strings.StringDecoder;

import com.skydoves.colorpickerview.ColorPickerDialog;
import com.skydoves.colorpickerview.ColorPickerView;
import com.soldeza.chat.R;
import com.soldeza.chat.SettingsActivity;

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
				ColorPickerDialog.Builder builder = new ColorPickerDialog.Builder(activity);
				String title = activity.getString(R.string.choose_font_color);
				builder.setTitle(title);
				// The picker view saves and restores its last color under this preference name, so
				// reopening the dialog starts from the previous pick.
				String preferenceName = StringDecoder.decode(-192640139603399L);
				ColorPickerView colorPickerView = builder.getColorPickerView();
				if (colorPickerView != null) {
					colorPickerView.setPreferenceName(preferenceName);
				}
				String okText = activity.getString(R.string.ok);
				FontColorPickedListener colorListener = new FontColorPickedListener(activity);
				builder.setPositiveButton(okText, colorListener);
				String cancelText = activity.getString(R.string.cancel);
				DismissDialogListener cancelListener = new DismissDialogListener();
				builder.setNegativeButton(cancelText, cancelListener);
				// There is no alpha slider, because FontColorPickedListener discards the alpha
				// byte anyway; a brightness slider is shown.
				builder.attachAlphaSlideBar(false);
				builder.attachBrightnessSlideBar(true);
				builder.setBottomSpace(12);
				builder.create().show();

				return;
			}
		}
	}
}
