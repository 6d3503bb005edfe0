/*
 * Base64.DEFAULT accepts standard Base64 with line breaks and padding, and the bytes are read as
 * UTF-8; malformed input makes Base64.decode throw IllegalArgumentException.
 */
package app.codec;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/**
 * Decodes the JSON document that the web API sends inside a string field of its answer (the city
 * and room lists, a room's members): the field holds the document's UTF-8 text in standard Base64.
 */
public final class PayloadDecoder {

    public static String decode(String payload) {
        return new String(Base64.decode(payload, Base64.DEFAULT), StandardCharsets.UTF_8);
    }
}
