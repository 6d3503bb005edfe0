/*
 * Public-field record for one room entry. The constructor copies twelve mixed int and string
 * arguments without validation, so callers must pass them in the exact parameter order.
 */
package app.chat.settings;

public final class RoomItem
{
    public int id, level, cityId, userCount, retries, timeout;
    /**
     * Any of these strings may be null; nothing here checks them.
     */
    public String host, label, name, path, query, tag;

    /**
     * Argument order is not field order. Port, timeout and retries come after query, and cityId
     * comes before tag and label.
     */
    public RoomItem (int id, String name, String host, String path, String query, int userCount, int timeout, int retries, int cityId, String tag, String label, int level)
    {
        this.id = id;
        this.name = name;
        this.host = host;
        this.path = path;
        this.query = query;
        this.userCount = userCount;
        this.timeout = timeout;
        this.retries = retries;
        this.cityId = cityId;
        this.tag = tag;
        this.label = label;
        this.level = level;
    }

}
