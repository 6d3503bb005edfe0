/*
 * Holds one static, mutable Uri that stays null until some code assigns it.
 */
package app.chat.ui;

import android.net.Uri;

/**
 * The content Uri that ArgChecker.sanitizeUrl reads before it runs its replacements.
 */
public final class AppUris {
    public static Uri contentUri;
}
