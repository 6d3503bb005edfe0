/*
 * On click, builds one text message and sends it through SocketService.SocketClient, then
 * dismisses the popup. The message holds the reported user's details, the current room and user
 * from ChatRegistry, the given time, and the message's IP address and icon.
 */
package app.chat.ui;

import android.view.View;
import android.widget.PopupWindow;

import com.soldeza.chat.socket.SocketService;

import util.StringBuilderHelper;
import app.chat.settings.RoomUser;
import strings.StringDecoder;

/**
 * Sends a report about a chat message over the socket, then closes the popup.
 */
public final class TimedBanClickListener implements View.OnClickListener {
    public final PopupWindow popup;
    public final long time;
    public final RoomUser chatMessage;

    @Override
    public final void onClick(View view) {
        // Fields are appended in a fixed order, each with its own separator. Reordering or
        // dropping one changes the text that is sent.
        StringBuilder sb = new StringBuilder();
        sb.append(StringDecoder.decode(-82280954932679L));
        sb.append(StringDecoder.decode(-82457048591815L));
        StringBuilderHelper.appendString(sb, this.chatMessage.name, -82418393886151L);
        StringBuilderHelper.appendString(sb, this.chatMessage.url, -81967422320071L);
        StringBuilderHelper.appendString(sb, this.chatMessage.email, -81928767614407L);
        // ChatRegistry.currentRoom and currentUser are read at click time, not at construction, so
        // they must be set when the user clicks or this throws NullPointerException.
        StringBuilderHelper.appendValue(sb, ChatRegistry.currentRoom.id, -82027551862215L);
        StringBuilderHelper.appendString(sb, ChatRegistry.currentUser.name, -81988897156551L);
        StringBuilderHelper.appendString(sb, ChatRegistry.currentUser.url, -82087681404359L);
        // time is appended as a plain number without a helper, so its separator comes from the
        // next line.
        sb.append(this.time);
        sb.append(StringDecoder.decode(-82186465652167L));
        StringBuilderHelper.appendString(sb, this.chatMessage.ipAddress, -82147810946503L);
        sb.append(this.chatMessage.icon);
        sb.append(StringDecoder.decode(-82796351008199L));
        // dismiss runs after send, so if send throws, the popup stays open.
        SocketService.SocketClient.send(sb.toString());
        this.popup.dismiss();
    }

    public TimedBanClickListener(RoomUser chatMessage, long time, PopupWindow popup) {
        this.chatMessage = chatMessage;
        this.time = time;
        this.popup = popup;
    }
}
