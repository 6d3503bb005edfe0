package app.lobby;

import strings.StringDecoder;

public final class ErrorPrinter implements b2.o.a_2 {
    // Prints the request error and its stack trace
    @Override
    public final void a(b2.r_2 error) {
        // The message line goes first and the stack trace second. ErrorTracer uses the opposite
        // order.
        System.out.println(StringDecoder.decode(-223688458186183L) + error);
        error.printStackTrace();
    }
}
