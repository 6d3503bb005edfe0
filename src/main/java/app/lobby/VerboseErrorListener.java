package app.lobby;

import static strings.StringDecoder.decode;

public final class VerboseErrorListener implements b2.o.a_2 {

    @Override
    public final void a(b2.r_2 error) {
        System.out.println(decode(-223529544396231L) + error);
        // The message line comes first, then the error's stack trace.
        error.printStackTrace();
    }
}
