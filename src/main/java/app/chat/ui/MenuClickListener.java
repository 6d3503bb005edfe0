/*
 * Handles two banner menu entries chosen by kind. Kind 0 opens the settings screen and closes the
 * popup. Any other kind looks for one room in the shared room list and opens its login dialog.
 */
package app.chat.ui;

import android.content.Intent;
import android.view.View;
import android.widget.PopupWindow;

import com.soldeza.chat.LoginDialog;
import com.soldeza.chat.MainActivity;
import com.soldeza.chat.SettingsActivity;
import app.chat.settings.RoomItem;
import strings.StringDecoder;

import java.util.Iterator;

public final class MenuClickListener implements View.OnClickListener {
    public final int kind;
    public final MainActivity activity;
    public final PopupWindow window;

    public MenuClickListener(MainActivity activity, PopupWindow window, int kind) {
        this.kind = kind;
        this.activity = activity;
        this.window = window;
    }

    @Override
    public final void onClick(View view) {
        MainActivity activity = this.activity;
        PopupWindow window = this.window;
        if (kind == 0) {

            activity.getClass();
            Intent intent = new Intent(activity.getApplicationContext(), SettingsActivity.class);
            // A boolean extra, false here, is sent under a key from StringDecoder.
            intent.putExtra(StringDecoder.decode(-280059903946183L), false);
            activity.startActivity(intent);
            window.dismiss();

        } else {

            Iterator<RoomItem> it = ChatRegistry.roomList.iterator();
            RoomItem sroom = null;
            // Finds the first room whose retries equals 30007. When the list runs out, sroom is
            // reset to null so the last non-matching item is never used.
            while (true) {
                if (!it.hasNext()) {
                    sroom = null;
                    break;
                }
                sroom = it.next();
                if (sroom.retries == 30007) {
                    break;
                }
            }
            // With no match no dialog is shown and the popup stays open.
            if (sroom != null) {
                new LoginDialog(activity.getApplicationContext(), activity, sroom).show(activity.getSupportFragmentManager(), null);
                window.dismiss();
            }

        }
    }
}
