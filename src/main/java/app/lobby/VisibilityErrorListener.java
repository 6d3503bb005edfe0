package app.lobby;

import android.view.View;

import app.lobby.ItemListCallback;
import strings.StringDecoder;

/**
 * On any failure, shows the retry layout. The owner's listener must be an ItemListCallback or the
 * cast throws.
 */
public final class VisibilityErrorListener implements b2.o.a_2 {
    public final ItemListLoader owner;

    public VisibilityErrorListener(ItemListLoader owner) {
        this.owner = owner;
    }

    @Override
    public final void a(b2.r_2 error) {
        System.out.println(StringDecoder.decode(-225866006605255L));
        ItemListCallback cityItemListener = (ItemListCallback) this.owner.listener;
        cityItemListener.homeFragment.retryLayout.setVisibility(View.VISIBLE);
    }
}
