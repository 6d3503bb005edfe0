package app.lobby;

import strings.StringDecoder;

/**
 * Prints the error with a fixed prefix to standard output and nothing more.
 */
public final class LoggingErrorListener implements b2.o.a_2 {

    public LoggingErrorListener() {
    }

    @Override
    public final void a(b2.r_2 error) {
        System.out.println(StringDecoder.decode(-224775084912071L) + error);
    }
}
