/*
 * Builds a room member record from mostly string input. Text fields are copied, numeric fields are
 * parsed with Integer.parseInt, the permissions text goes to PermissionFlags, and some inputs are
 * parsed only so that malformed values are rejected. Parsing runs in argument order, so the first
 * bad value throws before the rest are read. The static block decodes one constant when the class
 * loads and discards the result.
 */
package app.chat.settings;

import strings.StringDecoder;

public final class RoomUser
{
    public static final int DEFAULT_CODE = 0;

    static
    {
        StringDecoder.decode(-146224428035527L);
    }

    /**
     * Starts false; the constructor does not change it.
     */
    public boolean enabled = false;
    /**
     * extra, background and icon are stored as passed; imageUrl is set last, after the parse
     * steps.
     */
    public String country, email, extra, ipAddress, icon, deviceType, name, background, status, url, iconAsset, avatar, imageUrl, userType, region;
    public int state, posY, role, micQueuePlace, publicMuted, privateMuted, speakMuted, cameraMuted, rank;
    public PermissionFlags permissions;

    /**
     * Numeric settings arrive as strings and are parsed here. A null or non-numeric value throws
     * NumberFormatException, and no object is created. The permissions string must have at least
     * 15 characters.
     */
    public RoomUser (String name, String ipAddress, String url, String email, String avatar, String imageUrl, String status, int rank, String userType,
                           String role,    String permissions,  String micQueuePlace, String zero, String region,
                           String publicMuted, String privateMuted, String speakMuted, String cameraMuted,
                           String timeoutMs, String icon, String country, String deviceType, int state, int posY, String background, String extra)
    {
        this.name = name;
        this.ipAddress = ipAddress;
        this.url = url;
        this.email = email;
        this.avatar = avatar;
        this.status = status;
        this.rank = rank;
        this.userType = userType;
        // role arrives as text but is stored as an int: 3 parses, while 3.0 or empty text throws.
        this.role = Integer.parseInt(role);
        this.permissions = new PermissionFlags(permissions);
        this.micQueuePlace = Integer.parseInt(micQueuePlace);
        // parsed but not kept; a malformed value still throws
        Integer.parseInt(zero);
        this.region = region;
        this.publicMuted = Integer.parseInt(publicMuted);
        this.privateMuted = Integer.parseInt(privateMuted);
        this.speakMuted = Integer.parseInt(speakMuted);
        this.cameraMuted = Integer.parseInt(cameraMuted);

        // timeoutMs is parsed only when it matches neither of the two decoded values. Its value is
        // never stored, so the parse serves only to reject malformed input.
        if (!timeoutMs.equals(StringDecoder.decode(-146099873983943L)) && !timeoutMs.equals(StringDecoder.decode(-146228723002823L)))
        {
            Integer.parseInt(timeoutMs);
        }
        this.icon = icon;
        this.country = country;
        this.deviceType = deviceType;
        this.state = state;
        this.posY = posY;
        this.background = background;
        this.extra = extra;
        this.imageUrl = imageUrl;
    }

}
