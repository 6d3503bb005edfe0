/*
 * Runs when the display-name request finishes and lays the name out in the main activity's two tab
 * views. If the name is wider than the tap_news layout, it pads the text and starts an endless
 * animation. Otherwise the second view gets fixed text instead of the name. The owner's
 * displayName is read at that moment, so it holds either the fetched name or the constructor's
 * default.
 */
package app.lobby;

import android.animation.ValueAnimator;
import android.view.animation.LinearInterpolator;
import android.widget.RelativeLayout;

import com.soldeza.chat.MainActivity;
import com.soldeza.chat.R;

import app.anim.MarqueeUpdateListener;
import app.chat.ui.ActivityResultHandler;
import strings.StringDecoder;
import util.StringBuilderHelper;
import com.android.volley.Request;
import com.android.volley.RequestQueue;

public final class MarqueeUpdater implements RequestQueue.RequestFinishedListener<Object> {

    public final UserNameLoader owner;

    public MarqueeUpdater(UserNameLoader owner) {
        this.owner = owner;
    }

    @Override
    public final void onRequestFinished(Request<Object> request) {
        // Finished listeners fire whether the request succeeded or failed. A null callback means
        // nothing is shown.
        UserNameLoader.NameCallback callback = this.owner.listener;
        if (callback != null) {
            String userName = this.owner.displayName;
            // The callback must be an ActivityResultHandler, because the cast reads its activity
            // field.
            MainActivity activity = ((ActivityResultHandler) callback).activity;
            RelativeLayout tapNewsLayout = activity.findViewById(R.id.tap_news);
            
            // Set initial text
            activity.firstTab.setText(userName);
            activity.secondTab.setText(userName);
            
            // Measure text width
            activity.firstTab.measure(0, 0);
            
            if (activity.firstTab.getMeasuredWidth() > tapNewsLayout.getMeasuredWidth()) {
                // Text too long - set up marquee animation
                for (int i = 0; i < 15; i++) {
                    // Each pass appends the fixed separator once, so the result is the name
                    // followed by 15 copies of it.
                    userName = StringBuilderHelper.newBuilder(userName).append(StringDecoder.decode(-279548802837959L)).toString();
                }
                
                activity.firstTab.setText(userName);
                activity.secondTab.setText(userName);
                
                // The animated fraction goes from 0 to 1 in 8000 ms at constant speed and repeats
                // forever. MarqueeUpdateListener receives every frame.
                ValueAnimator animator = ValueAnimator.ofFloat(0.0f, 1.0f);
                animator.setRepeatCount(ValueAnimator.INFINITE);
                animator.setInterpolator(new LinearInterpolator());
                animator.setDuration(8000L);
                animator.addUpdateListener(new MarqueeUpdateListener(1, activity));
                animator.start();
            } else {
                activity.secondTab.setText(StringDecoder.decode(-279540212903367L));
            }
        }
    }
}
