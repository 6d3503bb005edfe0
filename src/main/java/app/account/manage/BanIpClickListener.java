/*
 * Sends a command built from a banned-list entry and ChatRegistry's current room and user, then
 * closes the popup. Fields go in the same order as in BanDeviceClickListener (entry id, name,
 * type, room id, sender name, url, -1, label, value), and only the decoded pieces around them
 * differ.
 */
package app.account.manage;

import android.view.View;
import android.widget.PopupWindow;

import app.chat.settings.BanEntry;
import app.chat.ui.ChatRegistry;
import strings.StringDecoder;
import util.StringBuilderHelper;

import com.soldeza.chat.socket.SocketService;

public final class BanIpClickListener implements View.OnClickListener {


    public final BanEntry user;
    public final PopupWindow popup;

    public BanIpClickListener(BanEntry user, PopupWindow popup) {
        this.user = user;
        this.popup = popup;
    }

    @Override
    public final void onClick(View v) {
        StringBuilder commandBuilder = new StringBuilder();
        commandBuilder.append(StringDecoder.decode(-178939193929159L));
        commandBuilder.append(StringDecoder.decode(-179527604448711L));
        StringBuilderHelper.appendText(commandBuilder, user.id, -179626388696519L);
        StringBuilderHelper.appendText(commandBuilder, user.name, -179587733990855L);
        StringBuilderHelper.appendText(commandBuilder, user.type, -179686518238663L);
        // The room id is the only field passed through appendNumber; the text fields use
        // appendText.
        StringBuilderHelper.appendNumber(commandBuilder, ChatRegistry.currentRoom.id, -179647863532999L);
        StringBuilderHelper.appendText(commandBuilder, ChatRegistry.currentUser.name, -179746647780807L);
        commandBuilder.append(ChatRegistry.currentUser.url);
        commandBuilder.append(StringDecoder.decode(-179707993075143L));
        commandBuilder.append(-1);
        commandBuilder.append(StringDecoder.decode(-179257021509063L));
        StringBuilderHelper.appendText(commandBuilder, user.label, -179355805756871L);
        // The entry's value is appended as it is, with no helper around it.
        commandBuilder.append(user.value);
        commandBuilder.append(StringDecoder.decode(-179317151051207L));
        SocketService.SocketClient.send(commandBuilder.toString());
        popup.dismiss();
    }
}
