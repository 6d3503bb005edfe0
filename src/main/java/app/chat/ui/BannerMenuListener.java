/*
 * Handles clicks on the banner menu icon and on two of the menu entries, with kind choosing the
 * behaviour. Kinds 0 and 1 expect the anchor to be an open PopupWindow, which they dismiss after
 * starting an activity. Any other kind expects an ImageView and builds that popup beneath it. The
 * popup's five buttons each get a listener holding the popup, so every action can close the menu
 * it came from, and two of those listeners are new instances of this class.
 */
package app.chat.ui;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.soldeza.chat.AboutActivity;
import com.soldeza.chat.MainActivity;
import com.soldeza.chat.R;
import strings.StringDecoder;

public final class BannerMenuListener implements View.OnClickListener {
    /**
     * Selects the branch in onClick and fixes what anchor must be: a PopupWindow for 0 or 1, an
     * ImageView for any other value, or the cast fails.
     */
    public final int kind;
    public final MainActivity activity;
    public final Object anchor;

    public BannerMenuListener(MainActivity activity, Object anchor, int kind) {
        this.kind = kind;
        this.activity = activity;
        this.anchor = anchor;
    }

    @Override
        public final void onClick(View view) {
            MainActivity activity = this.activity;
            Object anchor = this.anchor;

            switch (kind) {
                case 0:
                    activity.getClass();
                    // Starts whatever activity resolves an implicit intent whose action and URI
                    // both come from StringDecoder, then closes the menu.
                    activity.startActivity(new Intent(StringDecoder.decode(-279879515319751L), Uri.parse(StringDecoder.decode(-279900990156231L))));
                    ((PopupWindow) anchor).dismiss();
                    break;
                case 1:
                    activity.getClass();
                    activity.startActivity(new Intent(activity.getApplicationContext(), AboutActivity.class));
                    ((PopupWindow) anchor).dismiss();
                    break;

                default:
                    ImageView imageView = (ImageView) anchor;
                    activity.getClass();
                    final PopupWindow popupWindow = new PopupWindow(activity.getApplicationContext());
                    View inflate = activity.getLayoutInflater().inflate(R.layout.banner_menu, null);
                    popupWindow.setContentView(inflate);
                    popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
                    popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
                    // Together these let a touch outside the popup dismiss it, and focus lets the
                    // popup take key events such as back.
                    popupWindow.setOutsideTouchable(true);
                    popupWindow.setFocusable(true);
                    popupWindow.showAsDropDown(imageView);
                    Button settingsButton = inflate.findViewById(R.id.settings);
                    Button salesRoomButton = inflate.findViewById(R.id.sales_room);
                    Button buyServiceButton = inflate.findViewById(R.id.buy_service);
                    Button buyDecorButton = inflate.findViewById(R.id.buy_decor);
                    Button aboutButton = inflate.findViewById(R.id.about_app);
                    // Every settingsButton gets this popup so its handler can dismiss it, and the kind
                    // number selects the action inside each listener class.
                    settingsButton.setOnClickListener(new MenuClickListener(activity, popupWindow, 0));
                    // The buy-service entry reuses kind 0 of this class and the about entry reuses
                    // kind 1, each given the popup as anchor so the PopupWindow cast in those
                    // branches holds.
                    buyServiceButton.setOnClickListener(new BannerMenuListener(activity, popupWindow, 0));
                    buyDecorButton.setOnClickListener(new PopupClickListener(activity, 1, popupWindow));
                    salesRoomButton.setOnClickListener(new MenuClickListener(activity, popupWindow, 1));
                    aboutButton.setOnClickListener(new BannerMenuListener(activity, popupWindow, 1));
                    break;
            }
        }
}
