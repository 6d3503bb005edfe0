/*
 * Turns chat events into UI work for ChatActivity. Each handler either posts a task to the main
 * thread or shows a GeneralMessageDialog, and uses ChatRegistry to check the current user and
 * which private chats are open.
 */
package app.chat.ui;

import android.os.Handler;
import android.os.Looper;

import com.soldeza.chat.ChatActivity;
import com.soldeza.chat.EmoticonsKeyboard.EmoticonAdapter;
import com.soldeza.chat.EmoticonsKeyboard.EmoticonsKeyboard;
import com.soldeza.chat.PrivateMessagesDisabledRunnable;
import com.soldeza.chat.R;

import app.chat.settings.ChatMessage;
import strings.StringDecoder;

public final class ChatEventListener implements EmoticonAdapter.OnEmoticonClickListener, EmoticonsKeyboard.OnDeleteListener {
    public final ChatActivity activity;

    public ChatEventListener(ChatActivity activity) {
        this.activity = activity;
    }

    public void showAddedAccount(int level, String userName, String accountId) {
        // runOnUiThread runs the task at once when already on the UI thread and queues it
        // otherwise.
        activity.runOnUiThread(new AccountUpdateTask(activity, userName, level, accountId));
    }

    public void notifyIfNew(String recipient, String sender) {
        // Posts only when someone else sent the message and no private chat with the recipient
        // exists yet; ChatRegistry.currentUser must be set.
        if (!sender.equals(ChatRegistry.currentUser.name) && !ChatRegistry.hasPrivateChat(recipient)) {
            new Handler(Looper.getMainLooper()).post(new PrivateMessagesDisabledRunnable(activity));
        }
    }

    public void sendGeneralMessage(String sender, String message, boolean forAdmins) {

        // When forAdmins is true, the message is shown only if the current user's role is
        // above 0. Otherwise it is always shown.
        if (!forAdmins || ChatRegistry.currentUser.role > 0) {
            if (forAdmins) {
                // The title is the localized label, a decoded separator and the sender's name; it
                // is stored in lastNotice and shown as the dialog title.
                ChatRegistry.lastNotice = activity.getResources().getString(R.string.general_message_for_admins) + StringDecoder.decode(-248431764778439L) + sender;
            } else {
                ChatRegistry.lastNotice = activity.getResources().getString(R.string.general_message_from) + StringDecoder.decode(-248423174843847L) + sender;
            }
            // lastSender remains in ChatRegistry after the dialog closes; its OK clears lastNotice.
            ChatRegistry.lastSender = message;
            new GeneralMessageDialog(ChatRegistry.lastNotice, message).show(activity.getSupportFragmentManager(), null);
        }
    }

    public void showSupportMessage(String message) {
        String title = activity.getString(R.string.technical_support);
        new GeneralMessageDialog(title, message).show(activity.getSupportFragmentManager(), null);
    }

    public void onMessageReceived(ChatMessage message) {
        // The presence task runs only for senders with an open private chat, while the
        // notification task runs for every message.
        if (ChatRegistry.hasPrivateChat(message.name)) {
            new Handler(Looper.getMainLooper()).post(new RoomPresenceTask(activity, message));
        }
        activity.runOnUiThread(new NotificationAlertTask(activity, message));
    }
}
