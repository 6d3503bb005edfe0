/*
 * Turns one entry of the banned list into a socket command and sends it, using the entry's id,
 * name, type, label and value together with the room and sender that ChatRegistry holds at tap
 * time. No dialog is shown and nothing is reloaded, so the command goes out on the first tap and
 * the list only changes when something else refreshes it.
 */
package app.account.manage;

import android.view.View;
import android.widget.PopupWindow;

import app.chat.settings.BanEntry;
import app.chat.ui.ChatRegistry;
import strings.StringDecoder;
import util.StringBuilderHelper;

import com.soldeza.chat.socket.SocketService;

public final class BanDeviceClickListener implements View.OnClickListener {


    public final BanEntry user;
    public final PopupWindow popup;

    public BanDeviceClickListener(BanEntry user, PopupWindow popup) {
        this.user = user;
        this.popup = popup;
    }

    @Override
    public final void onClick(View v) {
        StringBuilder commandBuilder = new StringBuilder();
        commandBuilder.append(StringDecoder.decode(-179948511243719L));
        commandBuilder.append(StringDecoder.decode(-179987165949383L));
        StringBuilderHelper.appendText(commandBuilder, user.id, -180635706011079L);
        StringBuilderHelper.appendText(commandBuilder, user.name, -180597051305415L);
        StringBuilderHelper.appendText(commandBuilder, user.type, -180695835553223L);
        StringBuilderHelper.appendNumber(commandBuilder, ChatRegistry.currentRoom.id, -180794619801031L);
        StringBuilderHelper.appendText(commandBuilder, ChatRegistry.currentUser.name, -180755965095367L);
        commandBuilder.append(ChatRegistry.currentUser.url);
        commandBuilder.append(StringDecoder.decode(-180854749343175L));
        // A literal -1 always fills this position, between two decoded pieces.
        commandBuilder.append(-1);
        commandBuilder.append(StringDecoder.decode(-180816094637511L));
        StringBuilderHelper.appendText(commandBuilder, user.label, -180365123071431L);
        commandBuilder.append(user.value);
        commandBuilder.append(StringDecoder.decode(-180326468365767L));
        SocketService.SocketClient.send(commandBuilder.toString());
        // Closing comes after send returns, so a throw from send leaves the popup open.
        popup.dismiss();
    }
}
