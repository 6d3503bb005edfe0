/*
 * Runnable that applies a presence event for one user to the private chats. Flags 2 and 3 both
 * store the event as a private message under the sender's name, mark that user's private chats
 * enabled or disabled, and turn the input controls on or off if that user's private chat is open.
 * The list refresh is then posted with runOnUiThread. Any other flags value returns before
 * anything is touched.
 */
package app.chat.ui;

import androidx.recyclerview.widget.RecyclerView;

import com.soldeza.chat.ChatActivity;
import com.soldeza.chat.R;
import app.chat.settings.ChatMessage;
import strings.StringDecoder;

public final class RoomPresenceTask implements Runnable {

    public final ChatActivity activity;
    public final ChatMessage event;

    public RoomPresenceTask(ChatActivity activity, ChatMessage event) {
        this.activity = activity;
        this.event = event;
    }

    @Override
    public final void run() {
        Runnable runnable;
        ChatMessage serverEntry = this.event;
        int flags = serverEntry.flags;
        // Flags 2 marks the user's chats enabled; flags 3 below marks them disabled.
        if (flags == 2) {
            ChatRegistry.addPrivateMessage(serverEntry, serverEntry.name);
            String userName = this.event.name;
            // There is no break, so every private chat entry with this name is updated, not just
            // the first.
            for (int index = 0; index < ChatRegistry.privateChats.size(); index++) {
                if (ChatRegistry.privateChats.get(index).settings.name.equals(userName)) {
                    ChatRegistry.privateChats.get(index).enabled = true;
                }
            }
            if (ChatActivity.inPrivateChat && this.activity.privateChatUser.name.equals(this.event.name)) {
                ChatActivity chat = this.activity;
                // Restores the normal hint that the flags 3 branch replaced with the left-the-room
                // text.
                chat.messageBox.setHint(chat.getString(R.string.type_message));
                this.activity.messageBox.setEnabled(true);
                this.activity.emojiToggle.setEnabled(true);
                this.activity.sendButton.setEnabled(true);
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
        } else if (flags != 3) {
            return;
        } else {
            ChatRegistry.addPrivateMessage(serverEntry, serverEntry.name);
            String userName = this.event.name;
            for (int index = 0; index < ChatRegistry.privateChats.size(); index++) {
                if (ChatRegistry.privateChats.get(index).settings.name.equals(userName)) {
                    ChatRegistry.privateChats.get(index).enabled = false;
                }
            }
            if (ChatActivity.inPrivateChat && this.activity.privateChatUser.name.equals(this.event.name)) {
                this.activity.messageBox.setHint(this.activity.getString(R.string.this_user_left_the_room));
                // The draft text is also replaced with a string from StringDecoder, and the
                // controls are disabled so nothing can be sent to a user who left.
                this.activity.messageBox.setText(StringDecoder.decode(-232725069376967L));
                this.activity.messageBox.setEnabled(false);
                this.activity.emojiToggle.setEnabled(false);
                this.activity.sendButton.setEnabled(false);
            }
            runnable = new Runnable() {
                @Override
                public final void run() {
                    // As in the online branch, no private chat may have been opened yet.
                    if (RoomPresenceTask.this.activity.privateChatAdapter == null) {
                        return;
                    }
                    RoomPresenceTask.this.activity.privateChatAdapter.notifyDataSetChanged();
                    // Unlike the flags 2 branch, this branch also scrolls the list toward its end
                    // after refreshing.
                    RoomPresenceTask.this.activity.privateChatList.smoothScrollToPosition(RoomPresenceTask.this.activity.privateChatAdapter.getItemCount());
                }
            };
        }
        activity.runOnUiThread(runnable);
    }
}
