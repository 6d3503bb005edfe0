package app.lobby;

import strings.StringDecoder;

/**
 * Prints the error with a fixed prefix to standard output and nothing more.
 */
public final class ErrorLogger implements b2.o.a_2 {

    public ErrorLogger() {
    }

    @Override
    public final void a(b2.r_2 error) {
        System.out.println(StringDecoder.decode(-227283345812935L) + error);
    }
}
