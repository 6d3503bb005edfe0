package app.chat.ui;

import android.graphics.Color;

import strings.StringDecoder;

import com.soldeza.chat.SettingsActivity;

public final class FontColorPickedListener implements h9.a_2 {
	private final SettingsActivity activity;

	public FontColorPickedListener(final SettingsActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void b(e9.b_2 envelope) {
		char[] hexDigits = ArgChecker.HEX_DIGITS;
		// Masks off alpha and keeps the low 24 bits. For example, 0xFF336699 becomes 0x336699, so
		// only RGB reaches parseColor.
		activity.currentTextColor = String.format(StringDecoder.decode(-83646754532807L), envelope.a & 0xffffff);
		activity.messagePreview.setTextColor(Color.parseColor(activity.currentTextColor));
		activity.colorPickButton.setBackgroundColor(Color.parseColor(activity.currentTextColor));
	}
}
