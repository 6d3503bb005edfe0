/*
 * Reacts to a successful in-app update check. When an update is available and may be installed
 * immediately, it starts the blocking update flow from MainActivity; otherwise it logs a message.
 */
package app.chat.ui;

import android.content.IntentSender;

import com.soldeza.chat.MainActivity;

import app.lobby.UserNameLoader;
import strings.StringDecoder;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateOptions;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.UpdateAvailability;

public final class ActivityResultHandler implements OnSuccessListener<Object>, UserNameLoader.NameCallback {
    public final MainActivity activity;

    public ActivityResultHandler(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public final void onSuccess(Object obj) {
        // The cast assumes the task delivered an AppUpdateInfo; any other result type throws
        // ClassCastException.
        AppUpdateInfo info = (AppUpdateInfo) obj;
        if (info.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE && info.isUpdateTypeAllowed(AppUpdateOptions.defaultOptions(AppUpdateType.IMMEDIATE))) {
            try {
                // Request code 11 is what the activity's result callback receives when this flow
                // finishes; a failure to launch the intent is only printed.
                activity.client.startUpdateFlowForResult(info, AppUpdateType.IMMEDIATE, activity, 11);
            } catch (IntentSender.SendIntentException e) {
                e.printStackTrace();
            }
        } else {
            ArgChecker.logMessage(StringDecoder.decode(-280674084269511L));
        }
    }
}
