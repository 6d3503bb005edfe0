package app.chat.ui;

import app.lobby.RoomListFetcher;

/**
 * The home screen's listener for the city-list request: it carries the fragment that receives the
 * cities and starts the room-list request.
 */
public class HomeListCallback implements RoomListFetcher.RoomListCallback {
    public final HomeFragment homeFragment;

    public HomeListCallback(HomeFragment homeFragment) {
        this.homeFragment = homeFragment;
    }
}
