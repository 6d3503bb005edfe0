/*
 * Passes the label, the seconds and both views straight to CountdownThread, and only stores the
 * activity and the speaker name for code that holds the countdown to read.
 */
package app.chat.ui;

import android.widget.TextView;

import com.soldeza.chat.ChatActivity;

/**
 * Countdown that also carries the chat activity and a second label; nothing is overridden here.
 */
public final class TalkCountdown extends CountdownThread {
    public final ChatActivity activity;
    public final String speakerName;

    public TalkCountdown(ChatActivity activity, String label, int remainingSeconds, TextView labelView, TextView timeView, String speakerName) {
        super(label, remainingSeconds, labelView, timeView);
        this.activity = activity;
        this.speakerName = speakerName;
    }


}
