/*
 * Sends a command built from a banned-list entry, then reloads the room's ban list and filters it
 * into the adapter. Its field layout matches BanDeviceClickListener's, with three more decoded
 * pieces at the end. The reload starts straight after send, and the popup is dismissed right after
 * the loader is created.
 */
package app.account.manage;

import android.view.View;
import android.widget.PopupWindow;

import app.chat.settings.BanEntry;
import app.chat.ui.ChatRegistry;
import app.lobby.BanListLoader;
import strings.StringDecoder;
import util.StringBuilderHelper;

import com.soldeza.chat.socket.SocketService;

import java.util.ArrayList;

public final class UnbanDeviceClickListener implements View.OnClickListener {


    public final BanActionListener listener;
    public final BanEntry user;
    public final PopupWindow popup;

    public UnbanDeviceClickListener(BanActionListener listener, BanEntry user, PopupWindow popup) {
        this.listener = listener;
        this.user = user;
        this.popup = popup;
    }

    @Override
    public final void onClick(View v) {
        StringBuilder commandBuilder = new StringBuilder();
        commandBuilder.append(StringDecoder.decode(-178380848180679L));
        commandBuilder.append(StringDecoder.decode(-178964963732935L));
        StringBuilderHelper.appendText(commandBuilder, user.id, -179063747980743L);
        StringBuilderHelper.appendText(commandBuilder, user.name, -179025093275079L);
        StringBuilderHelper.appendText(commandBuilder, user.type, -179123877522887L);
        StringBuilderHelper.appendNumber(commandBuilder, ChatRegistry.currentRoom.id, -179085222817223L);
        StringBuilderHelper.appendText(commandBuilder, ChatRegistry.currentUser.name, -179184007065031L);
        commandBuilder.append(ChatRegistry.currentUser.url);
        commandBuilder.append(StringDecoder.decode(-178733035498951L));
        // A literal -1 always sits here, as in the ban commands.
        commandBuilder.append(-1);
        commandBuilder.append(StringDecoder.decode(-178694380793287L));
        StringBuilderHelper.appendText(commandBuilder, user.label, -178793165041095L);
        commandBuilder.append(user.value);

        // Three decoded pieces close the command, where the ban commands use one.
        commandBuilder.append(StringDecoder.decode(-178754510335431L));
        commandBuilder.append(StringDecoder.decode(-178853294583239L));
        commandBuilder.append(StringDecoder.decode(-178840409681351L));

        SocketService.SocketClient.send(commandBuilder.toString());
        new BanListLoader(listener.fragment.getContext(), ChatRegistry.currentRoom.id, new BanListLoader.BansCallback() {
            @Override
            public void onBansLoaded(ArrayList<BanEntry> tags) {
                // bannedUsers is replaced before filterUsers is called with the fragment, so
                // anything it reads from the fragment sees the new list.
                listener.fragment.bannedUsers = tags;
                listener.fragment.bannedUsersAdapter.users = BannedUsersFragment.filterUsers(listener.fragment, StringDecoder.decode(-178269179030983L));
                listener.fragment.bannedUsersAdapter.notifyDataSetChanged();
                // banMode is set only after the adapter has been refreshed with the filtered list.
                listener.fragment.banMode = StringDecoder.decode(-178393733082567L);
            }
        });
        // Dismissal does not wait for the loader's callback.
        popup.dismiss();
    }
}
