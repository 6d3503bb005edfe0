/*
 * Drives an on-screen timer. Each countdown thread waits for the shared ready flag, then ticks
 * once a second, publishing the seconds left to ChatRegistry.talkSecondsLeft and posting minute
 * and second text to its views on the main thread. reset() and setUnlimited() stop the ticking by
 * interrupting the thread, and the unlimited flag they set decides how run() ends. A limited
 * countdown clears the static running flag and may call ChatActivity.releaseMic; an unlimited one
 * leaves both alone.
 */
package app.chat.ui;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.widget.TextView;

import com.soldeza.chat.ChatActivity;
import com.soldeza.chat.MainActivity;
import com.soldeza.chat.R;

import util.StringBuilderHelper;
import strings.StringDecoder;

/**
 * Counts seconds down on its own thread and posts label and time text to the main thread. Every
 * concrete subclass must be a TalkCountdown, because the end of run() casts this.
 */
public abstract class CountdownThread extends Thread {
    /**
     * Either view may be null; run() and setUnlimited() skip a null view when posting text.
     */
    public TextView labelView, timeView;
    public String label;
    /**
     * Read at each loop check and decremented after each one-second sleep, so setRemainingSeconds
     * takes effect on the next tick of a running countdown.
     */
    public int remainingSeconds;
    public boolean unlimited;
    /**
     * Static, so it reflects whichever countdown touched it last. run() and setUnlimited() set it,
     * and reset() and the end of a limited run() clear it.
     */
    public static boolean running = false;
    /**
     * Volatile, so a thread polling in run() sees the release written by the thread that finished.
     */
    public static volatile boolean ready = true;
    /**
     * Set when run() has ended; such a countdown cannot be started again.
     */
    public boolean expired = false;

    @Override
    public final void run() {
        // The static ready flag lets one countdown run at a time. A new thread polls every 100 ms
        // until the previous one releases the flag, then claims it, under the class's lock so
        // that two new threads cannot both claim it.
        synchronized (CountdownThread.class) {
            while (!ready) {
                SystemClock.sleep(100);
            }
            ready = false;
        }
        // A thread interrupted while waiting skips this label post and the tick loop, and goes
        // straight to the ending below.
        if (!isInterrupted()) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public final void run() {
                    CountdownThread countdownThread = CountdownThread.this;
                    TextView textView = countdownThread.labelView;
                    if (textView != null) {
                        textView.setText(countdownThread.label);
                    }
                }
            });
        }
        CountdownThread.running = true;
        // SystemClock.sleep does not throw on interrupt and keeps it pending, so an interrupt from
        // reset() or setUnlimited() ends the loop at this check, at most about a second later.
        while (this.remainingSeconds > 0 && !isInterrupted()) {
            int remaining = this.remainingSeconds;
            ChatRegistry.talkSecondsLeft = remaining;
            // Splits the total into whole minutes and leftover seconds: 125 gives 2 and 5.
            String minutes = StringDecoder.decode(-76852116270535L) + remaining / 60;
            String seconds = StringDecoder.decode(-76847821303239L) + remaining % 60;
            if (minutes.length() == 1) {
                minutes = StringDecoder.decode(-76843526335943L) + minutes;
            }
            if (seconds.length() == 1) {
                seconds = StringDecoder.decode(-76834936401351L) + seconds;
            }
            // Each tick's own builder is captured by its posted runnable, so a late post still
            // shows the text of its tick.
            final StringBuilder timeText = StringBuilderHelper.newBuilder(minutes);
            timeText.append(StringDecoder.decode(-76963785420231L));
            timeText.append(seconds);
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public final void run() {
                    CountdownThread countdownThread = CountdownThread.this;
                    TextView textView = countdownThread.labelView;
                    if (textView != null) {
                        textView.setText(countdownThread.label);
                    }
                    TextView timeTextView = CountdownThread.this.timeView;
                    if (timeTextView != null) {
                        timeTextView.setText(timeText.toString());
                    }
                }
            });
            SystemClock.sleep(1000L);
            this.remainingSeconds--;
        }
        ArgChecker.logTagged(StringDecoder.decode(-76731857186247L), StringDecoder.decode(-76706087382471L));
        ready = true;
        this.expired = true;
        // After setUnlimited() this is true, so running keeps the value setUnlimited() posted and
        // releaseMic is not called.
        if (!this.unlimited) {
            CountdownThread.running = false;
            TalkCountdown countdown = (TalkCountdown) this;
            // Only the countdown whose speakerName equals ChatRegistry.currentUser.name calls
            // releaseMic.
            if (countdown.speakerName.equals(ChatRegistry.currentUser.name)) {
                ChatActivity.releaseMic(countdown.activity);
            }
            ArgChecker.logTagged(StringDecoder.decode(-76779101826503L), StringDecoder.decode(-76890770976199L));
        }
    }

    public CountdownThread(String label, int seconds, TextView labelView, TextView timeView) {
        this.timeView = timeView;
        this.label = label;
        this.labelView = labelView;
        this.unlimited = false;
        this.remainingSeconds = seconds;
    }

    /**
     * Clearing unlimited makes the ending of run() take the limited branch. running is cleared at
     * once instead of waiting up to a second for the loop to notice the interrupt.
     */
    public final void reset() {
        interrupt();
        this.unlimited = false;
        CountdownThread.running = false;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public final void run() {
                CountdownThread.this.labelView.setText(StringDecoder.decode(-76109086928327L));
                CountdownThread.this.timeView.setText(StringDecoder.decode(-76757626990023L));
            }
        });
    }

    /**
     * unlimited is set before the interrupt so that run() already sees it when the loop exits. The
     * posted runnable then zeroes talkSecondsLeft, sets running and shows the unlimited text.
     */
    public final void setUnlimited() {
        this.unlimited = true;
        interrupt();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public final void run() {
                ChatRegistry.talkSecondsLeft = 0;
                CountdownThread.running = true;
                CountdownThread countdownThread = CountdownThread.this;
                TextView textView = countdownThread.labelView;
                if (textView != null) {
                    textView.setText(countdownThread.label);
                }
                TextView timeTextView = CountdownThread.this.timeView;
                if (timeTextView != null) {
                    timeTextView.setText(MainActivity.resources.getString(R.string.unlimited));
                }
            }
        });
    }

    public final void setRemainingSeconds(int seconds) {
        this.remainingSeconds = seconds;
        this.unlimited = false;
    }
}
