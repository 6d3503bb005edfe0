/*
 * Mutable record with five public string fields and five public int fields, filled by the
 * constructor without any checks and read directly by callers.
 */
package app.chat.settings;

public final class ChatMessage
{
    public String host, name, time, password, text;
    public int mode, timeout, retries, flags, port;

    /**
     * Argument order differs from field order: name, host, text, password, port, timeout, time,
     * retries, mode, flags.
     */
    public ChatMessage (String name, String host, String text, String password, int port, int timeout, String time, int retries, int mode, int flags)
    {
        this.name = name;
        this.host = host;
        this.text = text;
        this.password = password;
        this.port = port;
        this.timeout = timeout;
        this.time = time;
        this.retries = retries;
        // flags is set before mode here, but the two are independent, so the order of these
        // assignments has no effect.
        this.flags = flags;
        this.mode = mode;
    }

}
