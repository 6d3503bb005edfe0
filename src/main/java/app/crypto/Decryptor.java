/*
 * Forwards the payload unchanged to ResponseCipher.decrypt, so room logs decode exactly like the
 * other answers.
 */
package app.crypto;

/**
 * Opens the payload field of the room log answer, the same way as the other management answers.
 */
public final class Decryptor {

    public static String decrypt(String payload) {
        return ResponseCipher.decrypt(payload);
    }
}
