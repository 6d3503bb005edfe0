package app.chat.ui;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.PopupWindow;

import com.soldeza.chat.MainActivity;
import com.soldeza.chat.R;
import com.soldeza.chat.socket.SocketService;
import app.chat.settings.RoomUser;
import strings.StringDecoder;
import app.chat.ui2.MessageAdapter;
import util.StringBuilderHelper;

import java.util.ArrayList;

/**
 * Shared click handler whose kind decides the types. Kind 0 takes a ChatFragment and Button, kind
 * 1 a MainActivity and PopupWindow, and anything else a RoomUser and PopupWindow.
 */
public final class PopupClickListener implements View.OnClickListener {
    public final int kind;
    public final Object target;
    public final Object extra;

    public PopupClickListener(Object target, int kind, Object extra) {
        this.kind = kind;
        this.target = target;
        this.extra = extra;
    }

    @Override
    public final void onClick(View view) {
        if (kind == 0) {
            ChatFragment fragment = (ChatFragment) target;
            View button = (Button) extra;
            boolean scrollPaused = ChatFragment.paused;

            // Shows all held messages again and scrolls to the newest one
            ChatFragment.paused = false;
            // A fresh copy, so later changes to pendingMessages leave the shown list alone until it is
            // copied again.
            ArrayList list = ChatFragment.messages = new ArrayList<>(ChatFragment.pendingMessages);
            MessageAdapter adapter = fragment.adapter;
            adapter.messages = list;
            adapter.notifyDataSetChanged();
            fragment.adapter.notifyDataSetChanged();
            fragment.messageList.scrollToPosition(fragment.adapter.getItemCount() - 1);
            fragment.getActivity().findViewById(R.id.newMessageButton).setVisibility(View.GONE);
            button.setVisibility(View.GONE);

        } else if (kind == 1) {
            MainActivity activity = (MainActivity) target;
            PopupWindow window = (PopupWindow) extra;

            // Starts an implicit intent from fixed action and URI strings, then closes the menu.
            activity.startActivity(new Intent(StringDecoder.decode(-279535917936071L), Uri.parse(StringDecoder.decode(-280107148586439L))));
            window.dismiss();

        } else {
            RoomUser user = (RoomUser) target;
            PopupWindow window = (PopupWindow) extra;

            // Without an active user nothing is sent and the popup stays open.
            if (ChatRegistry.findActiveUser() != null) {
                StringBuilder sb = new StringBuilder();
                sb.append(StringDecoder.decode(-81477796048327L));
                sb.append(StringDecoder.decode(-81525040688583L));
                // Parts in order: fixed prefix, user name, current user name, settings id,
                // active user name, fixed ending.
                StringBuilderHelper.append(sb, user.name, -81623824936391L);
                StringBuilderHelper.append(sb, ChatRegistry.currentUser.name, -81585170230727L);
                sb.append(ChatRegistry.currentRoom.id);
                sb.append(StringDecoder.decode(-82233710292423L));
                sb.append(ChatRegistry.findActiveUser().name);
                sb.append(StringDecoder.decode(-82195055586759L));
                SocketService.SocketClient.send(sb.toString());

                window.dismiss();
            }
        }
    }
}
