/*
 * Converts an HTML string to styled text using compact block spacing.
 */
package app.chat.ui2;

import android.text.Html;
import android.text.Spanned;

public final class HtmlUtils {

	public static Spanned toSpanned( String html ) {
		return Html.fromHtml(html, Html.FROM_HTML_MODE_COMPACT);
	}

}
