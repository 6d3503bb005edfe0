package app.codec;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import stubserver.ChatServer;

/**
 * The web API's payload decoder opens what the server's inverse encoding wrote, non-ASCII text
 * included (ResponseCipher and Decryptor hand on to it; the loaders' tests go through them).
 */
public class PayloadCodecsTest {
    private static final String DOCUMENT = "{\"a\":[{\"b\":\"Zoë \u0645\u0631\u062d\u0628\u0627 \ud83d\ude00\",\"c\":7}]}";

    @Test
    public void decoderOpensTheServersEncodingOfNonAsciiText() {
        assertEquals(DOCUMENT, PayloadDecoder.decode(ChatServer.encodePayload(DOCUMENT)));
    }
}
