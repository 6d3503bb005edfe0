package app.lobby;

import com.android.volley.Response;

/**
 * Stores the response as result only when it contains exactly three dots. Otherwise the
 * previous value stays.
 */
public final class IpAddressListener implements Response.Listener {
    public final PublicAddressLoader owner;

    public IpAddressListener(PublicAddressLoader owner) {
        this.owner = owner;
    }

    @Override
    public final void onResponse(Object response) {
        String address = (String) response;
        try {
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
