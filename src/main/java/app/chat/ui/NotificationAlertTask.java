/*
 * Runnable that delivers one incoming chat message to the open chat view and, when the message
 * mentions the current user, alerts with sound and vibration. Adding the message and re-attaching
 * the scroll listener happen only if the activity has a chat fragment. The alert checks run either
 * way.
 */
package app.chat.ui;

import android.media.SoundPool;
import android.os.Build;
import android.os.VibrationEffect;
import android.os.Vibrator;

import com.soldeza.chat.ChatActivity;
import app.chat.settings.ChatMessage;
import app.chat.settings.AppSettings;
import strings.StringDecoder;

public final class NotificationAlertTask implements Runnable {

    public final ChatActivity activity;
    public final ChatMessage event;

    public NotificationAlertTask(ChatActivity activity, ChatMessage event) {
        this.activity = activity;
        this.event = event;
    }

    @Override
    public final void run() {
        ChatFragment fragment = this.activity.chatFragment;
        if (fragment != null) {
            fragment.addMessage(this.event);
            ChatFragment chatFragment = this.activity.chatFragment;
            // The listener the last message attached is replaced, so only one is ever attached.
            chatFragment.messageList.clearOnScrollListeners();
            chatFragment.messageList.addOnScrollListener(new NewMessageScrollListener(chatFragment));
        }
        AppSettings appSettings = ChatRegistry.appSettings;
        // Talking mutes alerts only when the silent-while-talking setting is on; with it off,
        // talking changes nothing.
        boolean quietWhileTalking = appSettings.silentWhileTalking && this.activity.talking;
        // Alerts only for messages that mention the current user
        if (!appSettings.mentionAlertsOff && !quietWhileTalking && this.event.flags == 1) {
            // A mention is the current user's name followed by a suffix from StringDecoder, so the
            // bare name on its own does not match.
            if (this.event.text.contains(ChatRegistry.currentUser.name + StringDecoder.decode(-232720774409671L))) {
                // Sound plays only while the activity is paused and a SoundPool exists, but the
                // vibration below happens for every mention that passed the checks above.
                if (ChatActivity.activityPaused) {
                    ChatActivity chat = this.activity;
                    SoundPool soundPool = chat.soundPool;
                    if (soundPool != null) {
                        soundPool.play(chat.mentionSound, 1.0f, 1.0f, 0, 0, 1.0f);
                    }
                }
                Vibrator vibrator = (Vibrator) this.activity.getSystemService(StringDecoder.decode(-232712184475079L));
                // VibrationEffect exists from API 26. Older devices use the plain duration
                // overload, and both vibrate for 500 ms.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    vibrator.vibrate(VibrationEffect.createOneShot(500L, VibrationEffect.DEFAULT_AMPLITUDE));
                } else {
                    vibrator.vibrate(500L);
                }
            }
        }
    }
}
