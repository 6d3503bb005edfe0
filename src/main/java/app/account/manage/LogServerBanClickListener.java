/*
 * Puts a confirmation dialog in front of a ban command taken from a log entry. onClick only shows
 * the dialog and closes the popup. onConfirm builds the command from the entry's nickname, user
 * name and id plus the room and sender, and sends it.
 */
package app.account.manage;

import android.view.View;
import android.widget.PopupWindow;

import app.chat.settings.LogEntry;
import app.chat.ui.ChatRegistry;
import util.StringBuilderHelper;
import strings.StringDecoder;

import com.soldeza.chat.AlertDialogFragment;
import com.soldeza.chat.R;
import com.soldeza.chat.socket.SocketService;

/**
 * Asks for confirmation, then sends a ban command for the log entry's user over the socket.
 */
public final class LogServerBanClickListener implements View.OnClickListener {
    /**
     * Only listener.fragment is used, to get the dialog text and the fragment manager that shows
     * the dialog.
     */
    public final LogsItemListener listener;
    public final LogEntry log;
    public final PopupWindow popup;

    public LogServerBanClickListener(LogsItemListener listener, LogEntry log, PopupWindow popup) {
        this.listener = listener;
        this.log = log;
        this.popup = popup;
    }

    @Override
    public void onClick(View v) {
        // The popup is dismissed at once while the dialog stays open. The message is sent only
        // from onConfirm, and cancelling sends nothing.
        new AlertDialogFragment(listener.fragment.getString(R.string.are_you_sure_to_ban_this_user), 2, new AlertDialogFragment.AlertListener() {
            @Override
            public void onConfirm() {
                // The room and sender are read from ChatRegistry when the user confirms, not when
                // the item was tapped. The order of the appends is the field order of the message
                // sent.
                StringBuilder sb = new StringBuilder();
                sb.append(StringDecoder.decode(-184578485988807L));
                // The nickname comes first here, whereas LogDeviceOrIpBanClickListener starts with
                // the user name.
                StringBuilderHelper.appendString(sb, log.nickname, -184582780956103L);
                StringBuilderHelper.appendString(sb, log.userName, -184681565203911L);
                StringBuilderHelper.appendString(sb, log.userId, -184230593637831L);
                StringBuilderHelper.appendInt(sb, ChatRegistry.currentRoom.id, -184191938932167L);
                StringBuilderHelper.appendString(sb, ChatRegistry.currentUser.name, -184290723179975L);
                // The command ends after the sender's url and one decoded piece; the -1, message
                // and role sent by LogDeviceOrIpBanClickListener are absent.
                SocketService.SocketClient.send(sb.append(ChatRegistry.currentUser.url).append(StringDecoder.decode(-184252068474311L)).toString());
            }

            @Override
            public void onCancel() {
                // do nothing
            }
        }).show(listener.fragment.getFragmentManager(), null);
        // Runs right after show returns, before the user has answered.
        popup.dismiss();
    }
}
