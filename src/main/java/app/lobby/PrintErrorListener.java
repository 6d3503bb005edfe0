package app.lobby;

import strings.StringDecoder;

/**
 * Uses print, not println, so no newline follows the message.
 */
public final class PrintErrorListener implements b2.o.a_2 {

    public PrintErrorListener() {
    }

    @Override
    public final void a(b2.r_2 error) {
        System.out.print(StringDecoder.decode(-221227441925575L) + error.toString());
    }
}
