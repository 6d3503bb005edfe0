/*
 * Sends a command for a banned-list entry over the socket, then fetches the room's ban list again
 * through BanListLoader and puts the result of filterUsers into the fragment's adapter. The field
 * order matches BanIpClickListener's, with three extra decoded pieces closing it. The state shared
 * with the fragment is bannedUsers, bannedUsersAdapter.users and banMode, all written inside the
 * callback.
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

public final class UnbanIpClickListener implements View.OnClickListener {


    public final BanActionListener listener;
    public final BanEntry user;
    public final PopupWindow popup;

    public UnbanIpClickListener(BanActionListener listener, BanEntry user, PopupWindow popup) {
        this.listener = listener;
        this.user = user;
        this.popup = popup;
    }

    @Override
    public final void onClick(View v) {
        StringBuilder commandBuilder = new StringBuilder();
        commandBuilder.append(StringDecoder.decode(-179390165495239L));
        commandBuilder.append(StringDecoder.decode(-180111720000967L));
        StringBuilderHelper.appendText(commandBuilder, user.id, -180073065295303L);
        StringBuilderHelper.appendText(commandBuilder, user.name, -180171849543111L);
        StringBuilderHelper.appendText(commandBuilder, user.type, -180133194837447L);
        // The room id is read from ChatRegistry at tap time, and it is the same room the reload
        // below fetches.
        StringBuilderHelper.appendNumber(commandBuilder, ChatRegistry.currentRoom.id, -180231979085255L);
        StringBuilderHelper.appendText(commandBuilder, ChatRegistry.currentUser.name, -180193324379591L);
        commandBuilder.append(ChatRegistry.currentUser.url);
        commandBuilder.append(StringDecoder.decode(-180292108627399L));
        commandBuilder.append(-1);
        commandBuilder.append(StringDecoder.decode(-180253453921735L));
        StringBuilderHelper.appendText(commandBuilder, user.label, -179802482355655L);
        commandBuilder.append(user.value);
        commandBuilder.append(StringDecoder.decode(-179901266603463L));
        commandBuilder.append(StringDecoder.decode(-179862611897799L));
        commandBuilder.append(StringDecoder.decode(-179849726995911L));


        SocketService.SocketClient.send(commandBuilder.toString());
        // The reload is requested right after send, with no wait for a reply to the command.
        new BanListLoader(listener.fragment.getContext(), ChatRegistry.currentRoom.id, new BanListLoader.BansCallback() {
            @Override
            public void onBansLoaded(ArrayList<BanEntry> tags) {
                // The loaded list is stored before filterUsers runs, because filterUsers is handed
                // the fragment rather than the list.
                listener.fragment.bannedUsers = tags;
                listener.fragment.bannedUsersAdapter.users = BannedUsersFragment.filterUsers(listener.fragment, StringDecoder.decode(-179415935299015L));
                listener.fragment.bannedUsersAdapter.notifyDataSetChanged();
                // banMode is written last, after the adapter has been told its data changed.
                listener.fragment.banMode = StringDecoder.decode(-179403050397127L);
            }
        });
        popup.dismiss();
    }

}
