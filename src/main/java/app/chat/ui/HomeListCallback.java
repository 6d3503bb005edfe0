/*
 * Keeps a final reference to the HomeFragment it was created for and declares no methods of its
 * own.
 */
package app.chat.ui;

import app.lobby.CityListFetcher;

/**
 * The home screen's listener for the city-list request: it carries the fragment that receives the
 * cities and starts the room-list request.
 */
public class HomeListCallback implements CityListFetcher.CityListCallback {
    public final HomeFragment homeFragment;

    public HomeListCallback(HomeFragment homeFragment) {
        this.homeFragment = homeFragment;
    }
}
