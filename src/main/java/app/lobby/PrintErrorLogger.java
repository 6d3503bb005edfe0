package app.lobby;

import static strings.StringDecoder.decode;

public final class PrintErrorLogger implements b2.o.a_2 {
    @Override
    public final void a(b2.r_2 error) {
        // Uses print, not println, so no line break follows the message.
        System.out.print(decode(-227429374700999L) + error.toString());
    }
}
