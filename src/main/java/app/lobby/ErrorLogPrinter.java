package app.lobby;

import strings.StringDecoder;

public final class ErrorLogPrinter implements b2.o.a_2 {
    // Prints a prefixed error to stdout
    @Override
    public final void a(b2.r_2 error) {
        // String concatenation calls the error's toString. A null error prints as "null".
        System.out.println(StringDecoder.decode(-223774357532103L) + error);
    }
}
