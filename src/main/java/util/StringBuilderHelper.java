/*
 * Most methods are named variants of append, which adds value through StringBuilder.append(Object)
 * and then the decoded literal for id. The rest make a builder from text or join text and an int.
 */
package util;

import strings.StringDecoder;

/**
 * Builds the app's messages piece by piece: each append adds a value and then the decoded literal
 * that follows it.
 */
public final class StringBuilderHelper {

    public static StringBuilder newBuilder(String text) {
        return new StringBuilder(text);
    }

    public static StringBuilder builderOf(String text) {
        return new StringBuilder(text);
    }

    /**
     * For example, concat("room", 7) gives "room7".
     */
    public static String concat(String text, int value) {
        return text + value;
    }

    public static void append(StringBuilder builder, Object value, long id) {
        // Because value goes through append(Object), a null value adds the text "null", and any
        // other value adds its toString.
        builder.append(value).append(StringDecoder.decode(id));
    }

    /**
     * This and every variant below call append unchanged, so the method name picks no different
     * behaviour.
     */
    public static void appendDecoded(StringBuilder builder, Object value, long id) {
        append(builder, value, id);
    }

    public static void appendField(StringBuilder builder, Object value, long id) {
        append(builder, value, id);
    }

    public static void appendInt(StringBuilder builder, Object value, long id) {
        append(builder, value, id);
    }

    public static void appendNumber(StringBuilder builder, Object value, long id) {
        append(builder, value, id);
    }

    public static void appendParam(StringBuilder builder, Object value, long id) {
        append(builder, value, id);
    }

    public static void appendRaw(StringBuilder builder, Object value, long id) {
        append(builder, value, id);
    }

    public static void appendString(StringBuilder builder, Object value, long id) {
        append(builder, value, id);
    }

    public static void appendText(StringBuilder builder, Object value, long id) {
        append(builder, value, id);
    }

    public static void appendValue(StringBuilder builder, Object value, long id) {
        append(builder, value, id);
    }

    public static void appendWithKey(StringBuilder builder, Object value, long id) {
        append(builder, value, id);
    }
}
