package app.chat.settings;

import strings.StringDecoder;

public final class RoomUser
{
    public static final int DEFAULT_CODE = 0;

    static
    {
        StringDecoder.decode(-146224428035527L);
    }

    public boolean enabled = false;
    public String banner, email, extra, host, icon, motto, name, note, status, url, apiKey, avatar, greeting, language, region;
    public int posX, posY, maxRooms, maxUsers, pollInterval, pingInterval, retryLimit, timeoutSeconds, rank;
    public PermissionFlags permissions;

    /**
     * Numeric settings arrive as strings and are parsed here. A null or non-numeric value throws
     * NumberFormatException, and no object is created. The permissions string must have at least
     * 15 characters.
     */
    public RoomUser (String name, String host, String url, String email, String avatar, String greeting, String status, int rank, String language,
                           String maxRooms,    String permissions,  String maxUsers, String zero, String region,
                           String pollInterval, String pingInterval, String retryLimit, String timeoutSeconds,
                           String timeoutMs, String icon, String banner, String motto, int posX, int posY, String note, String extra)
    {
        this.name = name;
        this.host = host;
        this.url = url;
        this.email = email;
        this.avatar = avatar;
        this.status = status;
        this.rank = rank;
        this.language = language;
        this.maxRooms = Integer.parseInt(maxRooms);
        this.permissions = new PermissionFlags(permissions);
        this.maxUsers = Integer.parseInt(maxUsers);
        // parsed but not kept; a malformed value still throws
        Integer.parseInt(zero);
        this.region = region;
        this.pollInterval = Integer.parseInt(pollInterval);
        this.pingInterval = Integer.parseInt(pingInterval);
        this.retryLimit = Integer.parseInt(retryLimit);
        this.timeoutSeconds = Integer.parseInt(timeoutSeconds);

        // timeoutMs is parsed only when it matches neither of the two decoded values. Its value is
        // never stored, so the parse serves only to reject malformed input.
        if (!timeoutMs.equals(StringDecoder.decode(-146099873983943L)) && !timeoutMs.equals(StringDecoder.decode(-146228723002823L)))
        {
            Integer.parseInt(timeoutMs);
        }
        this.icon = icon;
        this.banner = banner;
        this.motto = motto;
        this.posX = posX;
        this.posY = posY;
        this.note = note;
        this.extra = extra;
        this.greeting = greeting;
    }

}
