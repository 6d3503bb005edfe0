package app.codec;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import app.crypto.Decryptor;
import app.crypto.ResponseCipher;
import stubserver.ChatServer;

/** The web API's payload codecs open what the server's inverse encoding wrote, non-ASCII text included. */
public class PayloadCodecsTest {
    private static final String DOCUMENT = "{\"a\":[{\"b\":\"Zoë \u0645\u0631\u062d\u0628\u0627 \ud83d\ude00\",\"c\":7}]}";

    @Test
    public void eachCodecOpensTheServersEncoding() {
        String encoded = ChatServer.encodePayload(DOCUMENT);
        assertEquals(DOCUMENT, PayloadDecoder.decode(encoded));
        assertEquals(DOCUMENT, ResponseCipher.decrypt(encoded));
        assertEquals(DOCUMENT, Decryptor.decrypt(encoded));
    }
}
