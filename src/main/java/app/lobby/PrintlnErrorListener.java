package app.lobby;

import static strings.StringDecoder.decode;

public final class PrintlnErrorListener implements b2.o.a_2 {
    @Override
    public final void a(b2.r_2 error) {
        // A null error prints as "null" through string concatenation.
        System.out.println(decode(-223022738255303L) + error);
    }
}
