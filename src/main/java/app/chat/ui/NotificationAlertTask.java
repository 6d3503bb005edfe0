package app.chat.ui;

import android.media.SoundPool;
import android.os.Build;
import android.os.VibrationEffect;
import android.os.Vibrator;

import com.soldeza.chat.ChatActivity;
import app.chat.settings.ServerEntry;
import app.chat.settings.AppSettings;
import strings.StringDecoder;

/**
 * Shows an incoming message in the chat list and, for mentions, plays a sound and vibrates.
 */
public final class NotificationAlertTask implements Runnable {

    public final ChatActivity activity;
    public final ServerEntry event;

    public NotificationAlertTask(ChatActivity activity, ServerEntry event) {
        this.activity = activity;
        this.event = event;
    }

    @Override
    public final void run() {
        ChatFragment chatFragment2 = this.activity.chatFragment;
        if (chatFragment2 != null) {
            chatFragment2.addMessage(this.event);
            ChatFragment chatFragment3 = this.activity.chatFragment;
            // The listener the last message attached is replaced, so only one is ever attached.
            chatFragment3.messageList.clearOnScrollListeners();
            chatFragment3.messageList.addOnScrollListener(new NewMessageScrollListener(chatFragment3));
        }
        AppSettings appSettings = ChatRegistry.styleSettings;
        // Talking counts as quiet only when the quiet-while-talking setting is on.
        boolean z = appSettings.option6 && this.activity.talking;
        // Alerts only for messages that mention the current user
        if (!appSettings.option5 && !z && this.event.flags == 1) {
            if (this.event.user.contains(ChatRegistry.currentUser.name + StringDecoder.decode(-232720774409671L))) {
                // The sound plays only while the app is in the background; vibration happens
                // either way.
                if (ChatActivity.activityPaused) {
                    ChatActivity chat = this.activity;
                    SoundPool soundPool = chat.soundPool;
                    if (soundPool != null) {
                        soundPool.play(chat.mentionSound, 1.0f, 1.0f, 0, 0, 1.0f);
                    }
                }
                Vibrator vibrator = (Vibrator) this.activity.getSystemService(StringDecoder.decode(-232712184475079L));
                // VibrationEffect exists from API 26, and -1 is its default amplitude. Older
                // devices use the plain duration call.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    vibrator.vibrate(VibrationEffect.createOneShot(500L, -1));
                } else {
                    vibrator.vibrate(500L);
                }
            }
        }
    }
}
