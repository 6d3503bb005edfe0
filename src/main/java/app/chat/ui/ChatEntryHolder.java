package app.chat.ui;

import android.widget.TextView;

import com.soldeza.chat.ChatActivity;

/**
 * Countdown that also carries the chat activity and a second label; nothing is overridden here.
 */
public final class ChatEntryHolder extends CountdownThread {
    public final ChatActivity activity;
    public final String label2;

    public ChatEntryHolder(ChatActivity activity, String label, int remainingSeconds, TextView labelView, TextView timeView, String label2) {
        super(label, remainingSeconds, labelView, timeView);
        this.activity = activity;
        this.label2 = label2;
    }


}
