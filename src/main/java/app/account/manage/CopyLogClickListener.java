/*
 * Copies one log entry to the clipboard when its popup item is tapped. onClick builds a text line
 * from the entry's user name, time, a CRC32 checksum of its message, user id, country and
 * formatted duration. It then shows a toast and closes the popup, taking the context from the
 * fragment held by the LogsItemListener.
 */
package app.account.manage;

import android.view.View;
import android.widget.PopupWindow;
import android.widget.Toast;

import app.chat.settings.LogEntry;
import util.StringBuilderHelper;
import strings.StringDecoder;

import com.soldeza.chat.ChatActivity;
import com.soldeza.chat.R;
import com.soldeza.chat.UsersFragment;

import java.util.zip.CRC32;

public final class CopyLogClickListener implements View.OnClickListener {
    public final LogsItemListener listener;
    public final LogEntry log;
    public final PopupWindow popup;

    public CopyLogClickListener(LogsItemListener listener, LogEntry log, PopupWindow popup) {
        this.listener = listener;
        this.log = log;
        this.popup = popup;
    }

    @Override
    public void onClick(View v) {
        CRC32 crc = new CRC32();
        // Only the checksum of the message goes into the copied line, never its text; getBytes
        // uses the platform default charset, so the value depends on it.
        crc.update(log.message.getBytes());
        Long crcValue = crc.getValue();

        StringBuilder sb = new StringBuilder();
        sb.append(StringDecoder.decode(-183663657954759L));
        StringBuilderHelper.appendString(sb, log.userName, -183749557300679L);
        sb.append(log.timeIn);
        sb.append(StringDecoder.decode(-183698017693127L));
        sb.append(crcValue);
        sb.append(StringDecoder.decode(-183805391875527L));
        StringBuilderHelper.appendString(sb, log.userId, -183878406319559L);
        StringBuilderHelper.appendString(sb, log.country, -184496881610183L);
        ChatActivity.copyToClipboard(listener.fragment.getContext(), sb.append(UsersFragment.formatDuration(log.duration)).toString());
        Toast.makeText(listener.fragment.getContext(), R.string.copied, Toast.LENGTH_SHORT).show();
        // The popup is dismissed last, after the copy and the toast have used the fragment's
        // context.
        popup.dismiss();
    }
}
