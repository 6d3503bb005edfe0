/*
 * Plain holder with public, unchecked fields: the token is null and both times are zero until set.
 */
package token;

/**
 * A cached auth token with the time it was issued and how long it lives, both in seconds.
 */
public final class TokenEntry {
    public String authToken;
    public long issuedAt;
    public long expiresIn;
}
