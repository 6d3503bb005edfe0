/*
 * Builds one ban command from a log entry and the ban type given by whoever creates the listener,
 * sends it, shows a toast naming the entry's user and closes the popup. The room and sender come
 * from ChatRegistry when the item is tapped.
 */
package app.account.manage;

import android.view.View;
import android.widget.PopupWindow;
import android.widget.Toast;

import app.chat.settings.LogEntry;
import app.chat.ui.ChatRegistry;
import util.StringBuilderHelper;
import strings.StringDecoder;

import com.soldeza.chat.MainActivity;
import com.soldeza.chat.R;
import com.soldeza.chat.socket.SocketService;

/**
 * Sends a ban command for the log entry without a further dialog, then shows a toast and closes
 * the popup.
 */
public final class LogDeviceOrIpBanClickListener implements View.OnClickListener {
    public final PopupWindow popup;
    public final RoomLogsFragment fragment;
    public final String banType;

    /**
     * The log entry supplies the user name, nickname, user id, message and role that are sent.
     */
    public final LogEntry log;
    public LogDeviceOrIpBanClickListener(PopupWindow popup, RoomLogsFragment fragment, LogEntry log, String banType) {
        this.fragment = fragment;
        this.banType = banType;
        this.log = log;
        this.popup = popup;
    }

    @Override
    public void onClick(View v) {
        StringBuilder sb = new StringBuilder();
        sb.append(StringDecoder.decode(-185227026050503L));
        // The banType passed to the constructor is appended as it is, while the log fields go
        // through StringBuilderHelper.appendString.
        sb.append(banType);
        // Two decoded pieces follow banType before the first log field.
        sb.append(StringDecoder.decode(-184776054484423L));
        sb.append(StringDecoder.decode(-184849068928455L));
        // The log fields start with userName, then nickname, then userId, so the first two are
        // swapped compared with LogServerBanClickListener.
        StringBuilderHelper.appendString(sb, log.userName, -184810414222791L);
        StringBuilderHelper.appendString(sb, log.nickname, -184909198470599L);
        StringBuilderHelper.appendString(sb, log.userId, -184870543764935L);
        StringBuilderHelper.appendInt(sb, ChatRegistry.currentRoom.id, -184969328012743L);
        StringBuilderHelper.appendString(sb, ChatRegistry.currentUser.name, -184930673307079L);
        // A literal -1 is always sent in this field position.
        sb.append(ChatRegistry.currentUser.url).append(StringDecoder.decode(-185579213368775L)).append(-1).append(StringDecoder.decode(-185677997616583L));
        StringBuilderHelper.appendString(sb, log.message, -185639342910919L);
        // The role is appended as it is after the message, and one more decoded piece closes the
        // command. The send happens before either toast is built.
        SocketService.SocketClient.send(sb.append(log.role).append(StringDecoder.decode(-185738127158727L)).toString());
        // ChatRegistry.languageCode decides the toast's word order: the banned notice comes first in
        // one case, and the user name comes first otherwise.
        if (ChatRegistry.languageCode.equals(StringDecoder.decode(-185699472453063L))) {
            Toast.makeText(fragment.getContext(), MainActivity.resources.getString(R.string.has_been_banned) + StringDecoder.decode(-185686587551175L) + log.userName, Toast.LENGTH_SHORT).show();
        } else {
            // The toast follows the send at once and does not wait for any reply.
            Toast.makeText(fragment.getContext(), log.userName + StringDecoder.decode(-185815436570055L) + MainActivity.resources.getString(R.string.has_been_banned), Toast.LENGTH_SHORT).show();
        }
        // The popup closes last, after the toast is shown.
        popup.dismiss();
    }
}
