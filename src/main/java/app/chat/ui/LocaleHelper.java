/*
 * Stores the language code first, then makes it the JVM default locale and pushes it into the
 * context's resource configuration, so strings loaded from these resources afterwards use it.
 */
package app.chat.ui;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import java.util.Locale;

/**
 * Applies a language code to the app's resources and stores it as the app language.
 */
public final class LocaleHelper {

    public static void setLocale(Context context, String language) {
        RoomDatabaseHelper.storeString(context, language);
        Locale locale = new Locale(language);
        Locale.setDefault(locale);
        Resources resources = context.getResources();
        Configuration config = resources.getConfiguration();
        config.setLocale(locale);
        resources.updateConfiguration(config, resources.getDisplayMetrics());
    }
}
