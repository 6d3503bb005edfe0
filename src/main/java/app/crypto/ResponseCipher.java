/*
 * Hands the payload to PayloadDecoder, so Decryptor and the callers here share one decoding, and
 * its errors pass straight through.
 */
package app.crypto;

import app.codec.PayloadDecoder;

/**
 * Opens the payload field of the room management answers (accounts, banned users, reports). The
 * protocol carries it as PayloadDecoder does.
 */
public final class ResponseCipher {

    public static String decrypt(String payload) {
        return PayloadDecoder.decode(payload);
    }
}
