package app.chat.settings;

public final class ServerEntry
{
    public String host, name, path, password, user;
    public int mode, timeout, retries, flags, port;

    /**
     * Argument order differs from field order: name, host, user, password, port, timeout, path,
     * retries, mode, flags.
     */
    public ServerEntry (String name, String host, String user, String password, int port, int timeout, String path, int retries, int mode, int flags)
    {
        this.name = name;
        this.host = host;
        this.user = user;
        this.password = password;
        this.port = port;
        this.timeout = timeout;
        this.path = path;
        this.retries = retries;
        this.flags = flags;
        this.mode = mode;
    }

}
