/*
 * Asks for confirmation before sending a command for a banned-list entry. The tap only opens
 * AlertDialogFragment and closes the popup. The command is built and sent in onConfirm, which
 * reads the room and sender from ChatRegistry at that moment, and onCancel sends nothing.
 */
package app.account.manage;

import android.view.View;
import android.widget.PopupWindow;

import app.chat.settings.BanEntry;
import app.chat.ui.ChatRegistry;
import strings.StringDecoder;
import util.StringBuilderHelper;

import com.soldeza.chat.AlertDialogFragment;
import com.soldeza.chat.R;
import com.soldeza.chat.socket.SocketService;

public final class BannedUserServerBanClickListener implements View.OnClickListener {


    public final BanActionListener listener;
    public final BanEntry user;
    public final PopupWindow popup;

    public BannedUserServerBanClickListener(BanActionListener listener, BanEntry user, PopupWindow popup) {
        this.listener = listener;
        this.user = user;
        this.popup = popup;
    }

    @Override
    public final void onClick(View v) {
        AlertDialogFragment confirmDialog = new AlertDialogFragment(listener.fragment.getString(R.string.are_you_sure_to_ban_this_user), 2, new AlertDialogFragment.AlertListener() {
            @Override
            public void onConfirm() {
                StringBuilder commandBuilder = new StringBuilder();
                commandBuilder.append(StringDecoder.decode(-178496812297671L));
                // Here the entry's name comes before its id, and the label, the value and the -1
                // used by the device and IP commands are not sent.
                StringBuilderHelper.appendText(commandBuilder, user.name, -178638546218439L);
                StringBuilderHelper.appendText(commandBuilder, user.id, -178187574652359L);
                StringBuilderHelper.appendText(commandBuilder, user.type, -178148919946695L);
                StringBuilderHelper.appendNumber(commandBuilder, ChatRegistry.currentRoom.id, -178247704194503L);
                StringBuilderHelper.appendText(commandBuilder, ChatRegistry.currentUser.name, -178209049488839L);
                commandBuilder.append(ChatRegistry.currentUser.url);
                commandBuilder.append(StringDecoder.decode(-178307833736647L));

                SocketService.SocketClient.send(commandBuilder.toString());
            }

            @Override
            public void onCancel() {

            }
        });
        // The dialog goes to the fragment's parent FragmentManager with no tag.
        confirmDialog.show(listener.fragment.getParentFragmentManager(), null);
        // The popup closes right after show, while the dialog is still open.
        popup.dismiss();
    }
}
