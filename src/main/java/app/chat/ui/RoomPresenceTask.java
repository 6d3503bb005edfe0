package app.chat.ui;

import androidx.recyclerview.widget.RecyclerView;

import com.soldeza.chat.ChatActivity;
import com.soldeza.chat.R;
import app.chat.settings.ServerEntry;
import strings.StringDecoder;

/**
 * Applies a presence event. Flags 2 marks the named user online and re-enables private chat input.
 * Flags 3 marks them offline and disables it. Other flags do nothing.
 */
public final class RoomPresenceTask implements Runnable {

    public final ChatActivity activity;
    public final ServerEntry event;

    public RoomPresenceTask(ChatActivity activity, ServerEntry event) {
        this.activity = activity;
        this.event = event;
    }

    @Override
    public final void run() {
        Runnable runnable;
        ServerEntry serverEntry = this.event;
        int i = serverEntry.flags;
        if (i == 2) {
            // Called before the loop, so a group entry it adds for this name is also updated
            // below.
            ChatRegistry.addToGroup(serverEntry, serverEntry.name);
            String str = this.event.name;
            for (int i2 = 0; i2 < ChatRegistry.roomGroups.size(); i2++) {
                if (ChatRegistry.roomGroups.get(i2).settings.name.equals(str)) {
                    ChatRegistry.roomGroups.get(i2).enabled = true;
                }
            }
            // Only the private chat with this same user has its input turned back on.
            if (ChatActivity.inPrivateChat && this.activity.privateChatUser.name.equals(this.event.name)) {
                ChatActivity chat = this.activity;
                chat.messageBox.setHint(chat.getString(R.string.type_message));
                ChatActivity chat2 = this.activity;
                chat2.messageBox.setEnabled(true);
                ChatActivity chat3 = this.activity;
                chat3.emojiToggle.setEnabled(true);
                ChatActivity chat4 = this.activity;
                chat4.sendButton.setEnabled(true);
            }
            runnable = new Runnable() {
                @Override
                public final void run() {
                    RecyclerView.Adapter adapter = RoomPresenceTask.this.activity.privateChatAdapter;
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                }
            };
        } else if (i != 3) {
            // Returns before anything is posted to the UI thread.
            return;
        } else {
            ChatRegistry.addToGroup(serverEntry, serverEntry.name);
            String str2 = this.event.name;
            for (int i3 = 0; i3 < ChatRegistry.roomGroups.size(); i3++) {
                if (ChatRegistry.roomGroups.get(i3).settings.name.equals(str2)) {
                    ChatRegistry.roomGroups.get(i3).enabled = false;
                }
            }
            if (ChatActivity.inPrivateChat && this.activity.privateChatUser.name.equals(this.event.name)) {
                ChatActivity chat5 = this.activity;
                chat5.messageBox.setHint(chat5.getString(R.string.this_user_left_the_room));
                // The typed text is replaced along with the hint while input is disabled.
                this.activity.messageBox.setText(StringDecoder.decode(-232725069376967L));
                ChatActivity chat6 = this.activity;
                chat6.messageBox.setEnabled(false);
                ChatActivity chat7 = this.activity;
                chat7.emojiToggle.setEnabled(false);
                ChatActivity chat8 = this.activity;
                chat8.sendButton.setEnabled(false);
            }
            runnable = new Runnable() {
                @Override
                public final void run() {
                    // As in the online branch, no private chat may have been opened yet.
                    if (RoomPresenceTask.this.activity.privateChatAdapter == null) {
                        return;
                    }
                    RoomPresenceTask.this.activity.privateChatAdapter.notifyDataSetChanged();
                    ChatActivity chat9 = RoomPresenceTask.this.activity;
                    chat9.privateChatList.smoothScrollToPosition(chat9.privateChatAdapter.getItemCount());
                }
            };
        }
        // Only the adapter work is posted to the UI thread. The field and view changes above run
        // on the calling thread.
        activity.runOnUiThread(runnable);
    }
}
