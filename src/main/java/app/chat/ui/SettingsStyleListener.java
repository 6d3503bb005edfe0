/*
 * Updates the settings message preview when its switch changes, rebuilding the text from both this
 * switch and boldSwitch. The preview text is read as a plain string, which drops any earlier
 * styling. It is then wrapped in decoded markup and parsed as HTML, so the result reflects only
 * the current switch states.
 */
package app.chat.ui;

import android.os.Build;
import android.text.Html;
import android.text.Spanned;
import android.widget.CompoundButton;

import app.chat.ui2.HtmlUtils;
import strings.StringDecoder;

import com.soldeza.chat.SettingsActivity;

public final class SettingsStyleListener implements CompoundButton.OnCheckedChangeListener {
	private final SettingsActivity activity;

	public SettingsStyleListener(SettingsActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		String text = activity.messagePreview.getText().toString();
		Spanned spanned;

		// There are four cases. This switch on with boldSwitch on uses one wrapper pair, and this
		// switch on alone uses another. This switch off with boldSwitch on uses a third, and both
		// off leave the text plain.
		if (isChecked) {
			if (activity.boldSwitch.isChecked()) {
				text = StringDecoder.decode(-193241435024839L) + text + StringDecoder.decode(-193348809207239L);
			} else {
				text = StringDecoder.decode(-193310154501575L) + text + StringDecoder.decode(-193430413585863L);
			}
		} else {
			if (activity.boldSwitch.isChecked()) {
				text = StringDecoder.decode(-193408938749383L) + text + StringDecoder.decode(-193391758880199L);
			}
		}

		// Html.fromHtml without flags is deprecated from API 24 (N), so newer devices use
		// HtmlUtils.toSpanned instead.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			spanned = HtmlUtils.toSpanned(text);
		} else {
			//noinspection deprecation
			spanned = Html.fromHtml(text);
		}

		activity.messagePreview.setText(spanned);
	}
}
