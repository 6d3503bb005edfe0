package app.lobby;

import strings.StringDecoder;

public final class ErrorTracer implements b2.o.a_2 {
    // Prints the stack trace, then a fixed message
    @Override
    public final void a(b2.r_2 error) {
        // The stack trace goes first and the fixed message follows it.
        error.printStackTrace();
        System.out.println(StringDecoder.decode(-220879549574599L));
    }
}
