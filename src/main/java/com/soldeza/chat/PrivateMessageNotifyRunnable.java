/*
 * Runnable that handles an incoming private message on the activity side. It first refreshes the
 * open private chat view. It then drops ignored senders, the user's own messages and, when
 * privateFromOpenOnly is set, senders without an existing private chat. For the rest it updates
 * counts and the private chats list, may play a sound and may change the private-messages toggle
 * icon. While the activity is paused, it posts or updates notification 2, whose text depends on
 * the sum of selectedIndex across all private chats.
 */
package com.soldeza.chat;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.widget.RemoteViews;

import app.chat.settings.ChatMessage;
import strings.StringDecoder;
import app.chat.ui.ChatFragment;
import app.chat.ui.ChatRegistry;
import app.chat.ui.ArgChecker;
import androidx.core.app.NotificationCompat;

public final class PrivateMessageNotifyRunnable implements Runnable {
    public final ChatActivity.ChatUpdater owner;
    public final ChatMessage item;

    public PrivateMessageNotifyRunnable(ChatActivity.ChatUpdater owner, ChatMessage item) {
        this.owner = owner;
        this.item = item;
    }

    @Override
    public void run() {

        // The refresh comes before the filters below, so the open chat is reloaded even when the
        // message is then dropped, for example one from an ignored sender.
        if ((ChatActivity.inPrivateChat)) {
            owner.activity.privateChatAdapter.messages = ChatRegistry.getPrivateMessages(owner.activity.privateChatUser.name);
            owner.activity.privateChatAdapter.notifyDataSetChanged();
            owner.activity.privateChatAdapter.notifyDataSetChanged();
            owner.activity.privateChatList.scrollToPosition(owner.activity.privateChatAdapter.getItemCount());
        }

        if (ChatFragment.isUserIgnored(item.name))
            return;
        if (item.name.equals(ChatRegistry.currentUser.name))
            return;

        if (ChatRegistry.appSettings.privateFromOpenOnly && !ChatRegistry.hasPrivateChat(item.name))
            return;


        // Counted unless this sender's chat is open and the activity is in the foreground; a
        // paused activity counts a message even for the open chat.
        if (owner.activity.privateChatUser == null || !owner.activity.privateChatUser.name.equals(item.name) || ChatActivity.activityPaused)
            ChatRegistry.incrementUnread(item.name);


        if (owner.activity.privateChatUser == null || !owner.activity.privateChatUser.name.equals(item.name) || ChatActivity.activityPaused) {
            ChatRegistry.setGroupLabel(item.name);
        }
        // The adapter is pointed at ChatRegistry.privateChats again before notifying, so it shows
        // the registry's current list object.
        owner.activity.privateChatsAdapter.privateChats = ChatRegistry.privateChats;
        owner.activity.privateChatsAdapter.notifyDataSetChanged();

        // The sound is blocked only when silentWhileTalking is set and the activity is talking.
        boolean playSound = true;

        if (ChatRegistry.appSettings.silentWhileTalking) {
            if (owner.activity.talking) playSound = false;
        }

        if (owner.activity.soundPool != null && !ChatRegistry.appSettings.privateSoundOff && playSound) {
            // Plays unless this sender's chat is the one open. Unlike the count above, this check
            // ignores activityPaused.
            if (owner.activity.privateChatUser != null) {
                if (!owner.activity.privateChatUser.name.equals(item.name))
                    owner.activity.soundPool.play(owner.activity.privateMessageSound, 1, 1, 0, 0, 1);
            } else
                owner.activity.soundPool.play(owner.activity.privateMessageSound, 1, 1, 0, 0, 1);

        }
        // The icon changes only while the private list is hidden and the message is not from the
        // open chat; the two branches load different drawable names.
        if (!owner.activity.privateListShown) {
            if (owner.activity.privateChatUser != null) {
                if (!owner.activity.privateChatUser.name.equals(item.name))
                    ChatActivity.privateMessagesToggle.setBackgroundDrawable(ArgChecker.loadBitmapDrawable(owner.activity.getApplicationContext(), StringDecoder.decode(-235602697465287L)));

            } else
                ChatActivity.privateMessagesToggle.setBackgroundDrawable(ArgChecker.loadBitmapDrawable(owner.activity.getApplicationContext(), StringDecoder.decode(-235671416942023L)));
        }

        // All notification work happens only while paused, and all of it is skipped when
        // privateSoundOff is set.
        if (ChatActivity.activityPaused) {
            if (!ChatRegistry.appSettings.privateSoundOff) {
                if (!owner.activity.pendingPrivateNotification) {
                    // The chat notification is created only once.
                    owner.activity.pendingPrivateNotification = true;
                    // FLAG_UPDATE_CURRENT updates any matching PendingIntent with request code 0,
                    // and FLAG_IMMUTABLE keeps the intent from being changed by the sender's
                    // recipients.
                    PendingIntent contentIntent = PendingIntent.getActivity(owner.activity, 0, new Intent(StringDecoder.decode(-244686553296327L)), PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                    NotificationCompat.Builder builder = new NotificationCompat.Builder(owner.activity.getApplicationContext(), StringDecoder.decode(-244738092903879L));
                    builder.setSmallIcon(R.drawable.soldeza);
                    builder.setStyle(new NotificationCompat.DecoratedCustomViewStyle());
                    builder.setContentIntent(contentIntent);
                    builder.setPriority(NotificationCompat.PRIORITY_HIGH);
                    builder.setCategory(StringDecoder.decode(-244798222446023L));
                    builder.setDefaults(NotificationCompat.DEFAULT_SOUND);
                    builder.setDefaults(NotificationCompat.DEFAULT_VIBRATE);
                    // Kept in a static field so that later background messages reuse this builder
                    // rather than build a new notification.
                    ChatActivity.notificationBuilder = builder;
                    Notification notification = builder.build();
                    // This post and the one at the end of the block share id 2, so the custom-view
                    // post replaces this one in place.
                    owner.activity.notificationManager.notify(2, notification);
                }

                // This manager is fetched here by service name, separately from the activity's
                // notificationManager field used above.
                NotificationManager manager = (NotificationManager) owner.activity.getSystemService(StringDecoder.decode(-244781042576839L));
                RemoteViews views = new RemoteViews(owner.activity.getPackageName(), R.layout.private_message_notification);
                views.setTextViewText(R.id.private_message_text, owner.activity.getResources().getString(R.string.private_message));
                // Summed after incrementUnread above, so the current message is already included.
                int unreadTotal = 0;
                for (int i = 0; i < ChatRegistry.privateChats.size(); i++) {
                    unreadTotal += ChatRegistry.privateChats.get(i).selectedIndex;
                }
                StringBuilder text;
                // A total of exactly 1 names this sender. Otherwise the text is the count, a
                // decoded separator and the number_private_messages label; for example, chats with
                // 1 and 2 give "3" followed by the label.
                if (unreadTotal == 1) {
                    text = new StringBuilder();
                    text.append(owner.activity.getResources().getString(R.string.message_from));
                    text.append(StringDecoder.decode(-244862646955463L));
                    text.append(item.name);
                } else {
                    text = new StringBuilder();
                    // Sums the same list as unreadTotal with nothing changed in between, so count
                    // equals unreadTotal.
                    int count = 0;
                    for (int i = 0; i < ChatRegistry.privateChats.size(); i++) {
                        count += ChatRegistry.privateChats.get(i).selectedIndex;
                    }
                    text.append(count);
                    text.append(StringDecoder.decode(-244854057020871L));
                    text.append(owner.activity.getResources().getString(R.string.number_private_messages));
                }
                views.setTextViewText(R.id.from, text.toString());
                // Set above on the first background message. Until then, pendingPrivateNotification stays
                // false and that block runs first.
                NotificationCompat.Builder notificationBuilder = ChatActivity.notificationBuilder;
                notificationBuilder.setCustomContentView(views);
                manager.notify(2, notificationBuilder.build());
            }
        }
    }
}
