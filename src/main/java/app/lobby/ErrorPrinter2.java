package app.lobby;

import strings.StringDecoder;

/**
 * Prints the error with a fixed prefix and no trailing newline.
 */
public final class ErrorPrinter2 implements b2.o.a_2 {

    public ErrorPrinter2() {
    }

    @Override
    public final void a(b2.r_2 error) {
        System.out.print(StringDecoder.decode(-222361313291719L) + error.toString());
    }
}
