package app.chat.ui;

import android.content.IntentSender;

import com.soldeza.chat.MainActivity;

import app.lobby.UserNameLoader;
import strings.StringDecoder;
import tasks.SuccessListener;
import update.UpdateInfo;
import update.UpdateOptions;

public final class ActivityResultHandler implements SuccessListener, UserNameLoader.NameCallback {
    public final MainActivity activity;

    public ActivityResultHandler(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public final void onSuccess(Object obj) {
        UpdateInfo info = (UpdateInfo) obj;
        // The update flow starts only when availability is 2 and the default options yield an
        // intent. In every other case, including a send failure, the outcome is just logged.
        if (info.availability == 2 && info.intentFor(UpdateOptions.defaults()) != null) {
            try {
                activity.updateManager.startUpdateFlow(info, activity);
            } catch (IntentSender.SendIntentException e) {
                e.printStackTrace();
            }
        } else {
            ArgChecker.logMessage(StringDecoder.decode(-280674084269511L));
        }
    }
}
