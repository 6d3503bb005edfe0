/*
 * Passes context and inflater straight to the base constructor; the activity is stored after super
 * returns and never changes.
 */
package app.chat.ui;

import android.content.Context;
import android.view.LayoutInflater;

import com.soldeza.chat.MainActivity;

/**
 * Language dialog base that only adds a reference to the main activity.
 */
public final class LanguageDialog extends LanguageDialogBase {
    public final MainActivity activity;

    public LanguageDialog(MainActivity activity, Context context, LayoutInflater inflater) {
        super(context, inflater);
        this.activity = activity;
    }
}
