/*
 * Binds an ItemListLoader.ItemListListener to one HomeFragment, which is stored in a final field
 * set once by the constructor.
 */
package app.lobby;

import app.chat.ui.HomeFragment;

/**
 * The home screen's listener for the room-list request: it carries the fragment whose retry view,
 * lists and totals the request's handlers update.
 */
public class ItemListCallback implements ItemListLoader.ItemListListener {
    public final HomeFragment homeFragment;

    public ItemListCallback(HomeFragment homeFragment) {
        this.homeFragment = homeFragment;
    }
}
