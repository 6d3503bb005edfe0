/*
 * Copies one report's fields to the system clipboard as plain text when its popup entry is tapped,
 * then shows a short "copied" toast and closes the popup. The owner callback supplies the reports
 * fragment, whose context reaches both the clipboard service and the toast.
 */
package app.account.manage;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.soldeza.chat.R;

import app.chat.settings.SettingsItem;
import strings.StringDecoder;
import util.StringBuilderHelper;

public final class CopyReportListener implements View.OnClickListener {

    public final SettingsItem report;
    public final PopupWindow popup;
    public final ReportItemCallback owner;

    /**
     * Create new instance of CopyReportListener
     * @param owner         Parent class instance
     * @param report        Report item
     * @param popup         PopupWindow instance
     */
    public CopyReportListener(
        final ReportItemCallback owner,
        final SettingsItem report,
        final PopupWindow popup
    ) {
        this.owner = owner;
        this.report = report;
        this.popup = popup;
    }

    @Override
    public void onClick(View v) {

        // The text starts with a decoded prefix, then holds the fields in fixed order: key,
        // summary and title through the helper, then value appended directly as the last part.
        StringBuilder text = new StringBuilder();
        text.append(StringDecoder.decode(-186326537678279L));
        StringBuilderHelper.appendValue(text, report.key, -185854091275719L);
        StringBuilderHelper.appendValue(text, report.summary, -185944285588935L);
        StringBuilderHelper.appendValue(text, report.title, -186017300032967L);
        text.append(report.value);
        // The context is looked up at click time, so the fragment must still be attached;
        // Android's getContext returns null once a fragment is detached.
        ClipboardManager clipboard = (ClipboardManager) owner.fragment.getContext().getSystemService(StringDecoder.decode(-186957897870791L));
        ClipData clip = ClipData.newPlainText(StringDecoder.decode(-187052387151303L), text.toString());
        clipboard.setPrimaryClip(clip);

        Toast.makeText(owner.fragment.getContext(), R.string.copied, Toast.LENGTH_SHORT).show();
        // The popup is dismissed last, so it stays open if any earlier step throws.
        popup.dismiss();

    }

}
