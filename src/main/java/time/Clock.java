/*
 * Keeps one Clock in the static instance field, null until assigned; the constructor does not
 * store its kind argument.
 */
package time;

/**
 * The clock shared by the token cache; AuthTokenCache creates it once and keeps it in instance.
 */
public final class Clock {

    public static Clock instance;

    public Clock(int kind) {
    }
}
