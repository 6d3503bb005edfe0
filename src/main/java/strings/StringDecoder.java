/*
 * decode returns the id written in decimal, sign included: decode(-5L) gives "-5".
 */
package strings;

/**
 * Every literal of the app is kept as an id and decoded here. The decoding itself is not part of
 * this code base: an id stands for itself, so the same id gives the same text everywhere.
 */
public final class StringDecoder {

    public static String decode(long id) {
        return String.valueOf(id);
    }
}
