package app.lobby;

import util.StringBuilderHelper;

public final class ErrorDumper implements b2.o.a_2 {
    // Prints the error
    @Override
    public final void a(b2.r_2 error) {
        // This uses print, not println, so no line break follows the error.
        System.out.print(StringBuilderHelper.builderOf("======================= ").append(error.toString()).toString());
    }
}
