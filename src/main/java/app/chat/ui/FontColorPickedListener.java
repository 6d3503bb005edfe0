/*
 * Receives the color chosen in the font color picker, stores it as a formatted string in
 * SettingsActivity.currentTextColor, and applies it to the message preview and to the picker
 * button.
 */
package app.chat.ui;

import android.graphics.Color;

import strings.StringDecoder;

import com.soldeza.chat.SettingsActivity;
import com.skydoves.colorpickerview.ColorEnvelope;
import com.skydoves.colorpickerview.listeners.ColorEnvelopeListener;

public final class FontColorPickedListener implements ColorEnvelopeListener {
	private final SettingsActivity activity;

	public FontColorPickedListener(final SettingsActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onColorSelected(ColorEnvelope envelope, boolean fromUser) {
		char[] hexDigits = ArgChecker.HEX_DIGITS;
		// Masking with 0xffffff drops the alpha byte, so 0xFF336699 becomes 0x336699 before
		// formatting; Color.parseColor below must accept the resulting string.
		activity.currentTextColor = String.format(StringDecoder.decode(-83646754532807L), envelope.getColor() & 0xffffff);
		activity.messagePreview.setTextColor(Color.parseColor(activity.currentTextColor));
		activity.colorPickButton.setBackgroundColor(Color.parseColor(activity.currentTextColor));
	}
}
