/*
 * Empty final class that declares no members.
 */
package app.media;

public final class MediaCompat {
}
