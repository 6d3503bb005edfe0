package app.chat.settings;

public final class RoomItem
{
    public int id, level, maxSize, port, retries, timeout;
    public String host, label, name, path, query, tag;

    /**
     * Argument order is not field order. Port, timeout and retries come after query, and maxSize
     * comes before tag and label.
     */
    public RoomItem (int id, String name, String host, String path, String query, int port, int timeout, int retries, int maxSize, String tag, String label, int level)
    {
        this.id = id;
        this.name = name;
        this.host = host;
        this.path = path;
        this.query = query;
        this.port = port;
        this.timeout = timeout;
        this.retries = retries;
        this.maxSize = maxSize;
        this.tag = tag;
        this.label = label;
        this.level = level;
    }

}
