/*
 * Builds a language-selection AlertDialog with three choices. Each choice records its decoded
 * language code in ChatRegistry.languageCode, applies it through LocaleHelper and dismisses the
 * dialog. The dismiss listener then applies the stored code once more, refreshes the activity's
 * locale and reinitializes through MainActivity. Every handler casts this to LanguageDialog, so
 * the instance must be one for the clicks and the dismiss to work.
 */
package app.chat.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;

import strings.StringDecoder;

import com.soldeza.chat.MainActivity;
import com.soldeza.chat.R;

public abstract class LanguageDialogBase {
	public AlertDialog dialog;

	public LanguageDialogBase(Context context, LayoutInflater inflater) {
		var builder = new AlertDialog.Builder(context);

		var view = inflater.inflate(R.layout.dialog_select_language, null);
		var en = view.findViewById(R.id.lang_en);
        var fr = view.findViewById(R.id.lang_fr);
        var ar = view.findViewById(R.id.lang_ar);

        builder.setView(view);
        dialog = builder.create();
        // Touches outside cannot close the dialog, so it closes through a choice or through other
        // cancel paths, which still reach the dismiss listener.
        dialog.setCanceledOnTouchOutside(false);

        // Each choice stores its code in ChatRegistry.languageCode before applying it, because the
        // dismiss handler reads it back from there.
        ar.setOnClickListener(v -> {
            String language = StringDecoder.decode(-191596462550471L);
            var languageDialog = (LanguageDialog) this;
            ChatRegistry.languageCode = language;
            LocaleHelper.setLocale(languageDialog.activity.getApplicationContext(), language);
            dialog.dismiss();
        });

        en.setOnClickListener(v -> {
	        String language = StringDecoder.decode(-191721016602055L);
	        var languageDialog = (LanguageDialog) this;
	        ChatRegistry.languageCode = language;
	        LocaleHelper.setLocale(languageDialog.activity.getApplicationContext(), language);
	        dialog.dismiss();
        });

        fr.setOnClickListener(v -> {
	        String language = StringDecoder.decode(-191708131700167L);
	        var languageDialog = (LanguageDialog) this;
	        ChatRegistry.languageCode = language;
	        LocaleHelper.setLocale(languageDialog.activity.getApplicationContext(), language);
	        dialog.dismiss();
        });

        // Runs on every dismiss, including cancel. It reapplies whatever ChatRegistry.languageCode
        // holds, then refreshes the activity and notifies MainActivity.
        dialog.setOnDismissListener(d -> {
	        var languageDialog = (LanguageDialog) this;
	        // After a choice this sets the same locale a second time; after a cancel it reapplies
	        // whatever code was stored before the dialog opened.
	        LocaleHelper.setLocale(languageDialog.activity.getApplicationContext(), ChatRegistry.languageCode);
	        languageDialog.activity.applyLocale();
	        MainActivity.reinit(languageDialog.activity);
        });
	}
}
