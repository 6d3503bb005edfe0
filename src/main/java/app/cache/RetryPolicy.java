/*
 * Contract for deciding whether a failure may be retried and whether a token has expired.
 */
package app.cache;

import token.TokenEntry;

public interface RetryPolicy {

    boolean isRetryable(Exception e);

    boolean isExpired(TokenEntry token);
}
