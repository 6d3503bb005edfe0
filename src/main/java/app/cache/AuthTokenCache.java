/*
 * Decides whether a stored auth token should be treated as expired, through one shared instance
 * that is built lazily around the shared Clock.
 */
package app.cache;

import android.text.TextUtils;

import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;

import time.Clock;
import token.TokenEntry;

public final class AuthTokenCache {

    /**
     * Matches a whole string of exactly 39 characters: a literal A followed by 38 letters, digits,
     * underscores or hyphens.
     */
    public static final Pattern ID_PATTERN = Pattern.compile("\\AA[\\w-]{38}\\z");

    public static final long ONE_HOUR_SECONDS = TimeUnit.HOURS.toSeconds(1);

    public static AuthTokenCache INSTANCE;

    public final Clock tokenStore;

    /**
     * Creates Clock.instance first if none exists, then builds INSTANCE from it on the first call
     * only; later calls return that same object even if Clock.instance has since been replaced.
     */
    public static AuthTokenCache getInstance() {
        if (Clock.instance == null) {
            Clock.instance = new Clock(17);
        }
        final Clock tokenStore = Clock.instance;
        if (INSTANCE == null) {
            INSTANCE = new AuthTokenCache(tokenStore);
        }
        return INSTANCE;
    }

    public AuthTokenCache(Clock tokenStore) {
        this.tokenStore = tokenStore;
    }

    /**
     * A null or empty authToken counts as expired. For example, issuedAt 1000 plus expiresIn 3600
     * gives 4600: at second 1000 that is not below 1000 + 3600, so the token is valid, and at
     * second 1001 it is expired.
     */
    public final boolean isExpired(TokenEntry token) {
        if (TextUtils.isEmpty(token.authToken)) {
            return true;
        }
        long expirationTimeMillis = token.issuedAt + token.expiresIn;
        long currentTimeSec = TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis());
        // A token that runs out within the next hour already counts as expired.
        return expirationTimeMillis < (currentTimeSec + ONE_HOUR_SECONDS);
    }
}
