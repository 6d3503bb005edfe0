/*
 * Binds the class to a native library: the static initializer loads the library whose name
 * StringDecoder yields, then calls one of the native methods and keeps its string in nativeValue.
 * Every other member is a native declaration whose body lives in that library, and the load always
 * runs first, because any first use of Main triggers class initialization. MainActivity.onCreate
 * reads a few of these strings, logging one and comparing others with the running package and with
 * installed packages. If the load fails, class initialization fails, and every later use of Main
 * fails with it.
 */
package com.soldeza.chat;

import strings.StringDecoder;

public class Main {

    /**
     * Filled once, during class initialization, by the native call below; it is public and not
     * final, so any code can overwrite it afterwards.
     */
    public static String nativeValue;

    static {
        // Must come before the next statement: a native method is bound to library code only when
        // it is first called, and calling one before its library is loaded throws
        // UnsatisfiedLinkError. A library that cannot be found throws here instead, which aborts
        // class initialization.
        System.loadLibrary(StringDecoder.decode(-278264607616455L));
        // Runs inside the static initializer, so nativeValue is already set when any other code
        // first reads Main.
        nativeValue = vvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvv();
    }

    /**
     * None of the declarations below has a Java body. Each one is resolved by name against the
     * loaded library on its first call, so renaming a method or moving the class breaks that link
     * unless the native side changes to match.
     */
    public static native String vvvvv1();

    public static native String vvvvvv1();

    public static native String vvvvvvv1();

    public static native String vvvvvvvv1();

    public static native String vvvvvvvvv1();

    public static native String vvvvvvvvvvv1();

    public static native String vvvvvvvvvvvv1();

    public static native String vvvvvvvvvvvvv1();

    public static native String vvvvvvvvvvvvvvvv1();

    public static native String vvvvvvvvvvvvvvvvv1();

    public static native String vvvvvvvvvvvvvvvvvv1();

    public static native String vvvvvvvvvvvvvvvvvvv1();

    public static native String vvvvvvvvvvvvvvvvvvvv1();

    public static native String vvvvvvvvvvvvvvvvvvvvv1();

    public static native String vvvvvvvvvvvvvvvvvvvvvv1();

    public static native String vvvvvvvvvvvvvvvvvvvvvvv1();

    public static native String vvvvvvvvvvvvvvvvvvvvvvvv1();

    /**
     * The names with and without the trailing 1 are separate native methods, and the library must
     * provide each one that gets called.
     */
    public static native String vvvvvvvvvvvvvvvvvvvvvvvvv();

    public static native String vvvvvvvvvvvvvvvvvvvvvvvvv1();

    public static native String vvvvvvvvvvvvvvvvvvvvvvvvvv();

    public static native String vvvvvvvvvvvvvvvvvvvvvvvvvv1();

    public static native String vvvvvvvvvvvvvvvvvvvvvvvvvvv();

    public static native String vvvvvvvvvvvvvvvvvvvvvvvvvvv1();

    public static native String vvvvvvvvvvvvvvvvvvvvvvvvvvvv();

    public static native String vvvvvvvvvvvvvvvvvvvvvvvvvvvv1();

    public static native String vvvvvvvvvvvvvvvvvvvvvvvvvvvvv1();

    public static native String vvvvvvvvvvvvvvvvvvvvvvvvvvvvvv();

    public static native String vvvvvvvvvvvvvvvvvvvvvvvvvvvvvv1();

    public static native String vvvvvvvvvvvvvvvvvvvvvvvvvvvvvvv();

    public static native String vvvvvvvvvvvvvvvvvvvvvvvvvvvvvvv1();

    public static native String vvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvv1();

    public static native String vvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvv();

    public static native String vvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvv1();

    public static native String vvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvv();

    public static native String vvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvv1();

    public static native String vvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvv();

    public static native String vvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvv1();

    public static native String vvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvv();

    public static native String vvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvv1();

    public static native String vvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvv();

    public static native String vvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvv1();

    public static native String vvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvv();

    public static native String vvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvv1();

    public static native String vvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvv();

    public static native String vvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvv1();

    public static native String vvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvv();

    public static native String vvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvv1();

    public static native String vvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvv();

    public static native String vvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvv1();

    public static native String vvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvv();

    public static native String vvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvv1();

    public static native String vvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvv();

    public static native String vvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvv();

    public static native String vvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvv1();

    public static native String vvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvv();

    public static native String vvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvv1();

    public static native String vvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvv();

    public static native String vvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvv1();

    public static native String vvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvv();

    public static native String vvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvv1();

    public static native String vvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvv();

    public static native String vvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvv1();

    public static native String vvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvv();

    public static native String vvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvv1();

    public static native String vvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvv();

    public static native String vvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvv1();

    public static native String vvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvv();

    public static native String vvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvv1();

    public static native String vvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvv1();

    /**
     * The two int-returning natives follow; as with the string ones, their results and any range
     * they keep are set inside the library.
     */
    public static native int port(int value);

    public static native int getSampleRate();
}
