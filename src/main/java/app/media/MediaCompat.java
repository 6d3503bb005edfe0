package app.media;

public final class MediaCompat extends android.support.v4.media.a_2 {
}
