package app.lobby;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.soldeza.chat.MainActivity;

/**
 * Stores the response as result only when it contains exactly three dots. Otherwise the
 * previous value stays.
 */
public final class IpAddressListener implements b2.o.b_2 {
    public final ConfigLoader owner;

    public IpAddressListener(ConfigLoader owner) {
        this.owner = owner;
    }

    @Override
    public final void a(Object response) {
        String address = (String) response;
        try {
            BottomNavigationView bottomNavigation = MainActivity.bottomNavigation;
            int dotCount = 0;
            for (int i = 0; i < address.length(); i++) {
                if (address.charAt(i) == '.') {
                    dotCount++;
                }
            }
            
            // Only accept a dotted IPv4-style answer
            if (dotCount == 3) {
                this.owner.result = address;
            }
        } catch (Exception ex) {
        }
    }
}
