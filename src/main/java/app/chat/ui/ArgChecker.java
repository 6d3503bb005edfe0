/*
 * Static helpers for the chat screens: clock text, asset bitmaps XOR-decoded with a key from Main,
 * hex conversion both ways, HTML rendering, main-thread toasts and stdout logging. The string
 * transforms are layered. reverseString and bytesToHexString feed encodeString, encodeShort and
 * sanitizeUrl, and the first two of those end in digestHex. The only shared state is HEX_DIGITS,
 * which toHex reads.
 */
package app.chat.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.text.Spanned;
import android.util.Base64;
import android.widget.Toast;

import com.soldeza.chat.Main;
import com.soldeza.chat.MainActivity;
import com.soldeza.chat.R;

import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Calendar;

import util.StringBuilderHelper;
import strings.StringDecoder;
import app.chat.ui2.HtmlUtils;

public final class ArgChecker {
    /**
     * toHex indexes this array with nibble values 0 to 15, so it needs at least sixteen
     * characters.
     */
    public static final char[] HEX_DIGITS = StringDecoder.decode(-83758423682503L).toCharArray();

    /**
     * Joins hours, minutes and seconds with decoded separators, then appends a decoded gap and the
     * localized AM or PM string from MainActivity.resources.
     */
    public static String currentTimeString() {
        Calendar instance = Calendar.getInstance();
        // Calendar fields 10, 12 and 13 are HOUR (0 to 11 on the 12-hour clock), MINUTE and
        // SECOND, each appended to a decoded prefix.
        String hours = StringDecoder.decode(-83887272701383L) + instance.get(10);
        String minutes = StringDecoder.decode(-83882977734087L) + instance.get(12);
        String seconds = StringDecoder.decode(-83878682766791L) + instance.get(13);
        if (hours.length() == 1) {
            hours = StringDecoder.decode(-83874387799495L) + hours;
        }
        if (minutes.length() == 1) {
            minutes = StringDecoder.decode(-83865797864903L) + minutes;
        }
        if (seconds.length() == 1) {
            seconds = StringDecoder.decode(-83857207930311L) + seconds;
        }
        StringBuilder builder = StringBuilderHelper.newBuilder(StringBuilderHelper.newBuilder(hours).append(StringDecoder.decode(-83848617995719L)).append(minutes).append(StringDecoder.decode(-83840028061127L)).append(seconds).toString());
        // Field 9 is Calendar.AM_PM, where 0 means before noon.
        if (instance.get(9) == 0) {
            builder.append(StringDecoder.decode(-83968877080007L));
            builder.append(MainActivity.resources.getString(R.string.am));
        } else {
            builder.append(StringDecoder.decode(-83960287145415L));
            builder.append(MainActivity.resources.getString(R.string.pm));
        }
        return builder.toString();
    }

    /**
     * Reads the whole asset, XORs it with the bytes of Main.nativeValue and decodes the result as
     * an image. A missing asset, a read error or undecodable data all give null.
     */
    public static Bitmap loadEncryptedBitmap(Context context, String fileName) {
        try {
            InputStream stream = context.getAssets().open(fileName);
            int available = stream.available();
            byte[] data = new byte[available];
            stream.read(data);
            stream.close();
            byte[] key = Main.nativeValue.getBytes();
            byte[] decoded = new byte[available];
            // The key repeats cyclically: with a 4-byte key, data byte 5 is XORed with key byte 5
            // % 4 = 1. Applying the same XOR again restores the input.
            for (int i = 0; i < available; i++) {
                decoded[i] = (byte) (data[i] ^ key[i % key.length]);
            }
            return BitmapFactory.decodeByteArray(decoded, 0, decoded.length);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Writes two characters per byte, high nibble first. Byte 0xAB masks to 171, and 171 >>> 4 =
     * 10 and 171 & 15 = 11 select HEX_DIGITS[10] and then HEX_DIGITS[11].
     */
    public static String toHex(byte[] bytes) {
        char[] chars = new char[(bytes.length * 2)];
        for (int i = 0; i < bytes.length; i++) {
            int value = bytes[i] & 255;
            int index = i * 2;
            char[] digits = HEX_DIGITS;
            chars[index] = digits[value >>> 4];
            chars[index + 1] = digits[value & 15];
        }
        return new String(chars);
    }

    /**
     * Adding 0.5 before the int cast rounds to the nearest pixel: 10.3 dp at density 2.0 gives
     * 20.6 + 0.5 = 21.1, so 21.
     */
    public static int dpToPx(Context context, float f) {
        return (int) ((f * context.getResources().getDisplayMetrics().density) + 0.5f);
    }

    /**
     * Accepts 0-9, a-f and A-F; 'C' gives ('C' - 'A') + 10 = 12. Any other character throws
     * IllegalArgumentException carrying that character.
     */
    public static int hexDigitValue(char c) {
        if ('a' > c || c > 'f') {
            if ('A' > c || c > 'F') {
                if ('0' > c || c > '9') {
                    throw new IllegalArgumentException(String.valueOf(c));
                }
                return c - '0';
            }
            return (c - 'A') + 10;
        }
        return (c - 'a') + 10;
    }

    /**
     * From API 24 (N) the conversion goes to HtmlUtils.toSpanned. Older releases use the
     * one-argument Html.fromHtml, which is deprecated from that level on.
     */
    @SuppressWarnings("deprecation")
    public static Spanned fromHtml(String html) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return HtmlUtils.toSpanned(html);
        }
        return Html.fromHtml(html);
    }

    /**
     * When loadEncryptedBitmap returns null, the drawable is built around a null bitmap.
     */
    public static BitmapDrawable loadBitmapDrawable(Context context, String fileName) {
        return new BitmapDrawable(context.getResources(), loadEncryptedBitmap(context, fileName));
    }

    /**
     * Rejects a null value with the given name as the message; a number is never null.
     */
    public static void checkValue(Object value, String name) {
        if (value == null) {
            throw new NullPointerException(name);
        }
    }

    public static void logTagged(String tag, String message) {
        System.out.println(StringDecoder.decode(-82731926498759L) + tag + StringDecoder.decode(-82671796956615L) + message);
    }

    public static void logWithCode(int code, String message) {
        System.out.println(StringDecoder.decode(-83341811854791L) + message + StringDecoder.decode(-83419121266119L) + code);
    }

    public static void logMessage(String message) {
        System.out.println(StringDecoder.decode(-82654617087431L) + message);
    }

    /**
     * Posting to the main looper lets callers on any thread show a toast, since Toast must run on
     * a looper thread.
     */
    public static void showToast(Context context, String text) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public final void run() {
                Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Formats each byte of the default-charset encoding, boxed as a signed Byte, with a decoded
     * pattern, then trims and upper-cases the joined text. encodeString, encodeShort and
     * sanitizeUrl all build on this output.
     */
    public static String bytesToHexString(String input) {
        byte[] bytes = input.getBytes();
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(String.format(StringDecoder.decode(-83530790415815L), new Object[]{Byte.valueOf(b)}));
        }
        return sb.toString().trim().toUpperCase();
    }

    /**
     * The algorithm and charset names are decoded at run time. If either is unavailable, the
     * checked exception is rethrown as a RuntimeException.
     */
    public static String digestHex(String input) {
        try {
            byte[] digest = MessageDigest.getInstance(StringDecoder.decode(-83517905513927L)).digest(input.getBytes(StringDecoder.decode(-83500725644743L)));
            StringBuilder sb = new StringBuilder(digest.length * 2);
            for (byte b : digest) {
                int i = b & 255;
                // Integer.toHexString yields a single digit below 16 (10 becomes a), so those
                // bytes get a decoded prefix first.
                if (i < 16) {
                    sb.append(StringDecoder.decode(-83895862635975L));
                }
                sb.append(Integer.toHexString(i));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException(StringDecoder.decode(-83062638980551L), e);
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException(StringDecoder.decode(-83208667868615L), e);
        }
    }

    /**
     * Runs two rounds of reverse, bytesToHexString, reverse, Base64 with DEFAULT flags (0), trim
     * and bytesToHexString, then upper-cases digestHex of the second round. encodedHex from the
     * first round is exactly the value encodeShort digests.
     */
    public static String encodeString(String input) {
        String reversedHex = bytesToHexString(new StringBuilder(input).reverse().toString());
        String firstPass = new StringBuilder(reversedHex).reverse().toString();
        // Base64 DEFAULT ends its output with a line break, which trim() removes.
        String encodedHex = bytesToHexString(new String(Base64.encode(firstPass.getBytes(), 0)).trim());
        String secondHex = bytesToHexString(new StringBuilder(encodedHex).reverse().toString());
        String secondPass = new StringBuilder(secondHex).reverse().toString();
        return digestHex(bytesToHexString(new String(Base64.encode(secondPass.getBytes(), 0)).trim())).toUpperCase();
    }

    public static String reverseString(String input) {
        return new StringBuilder(input).reverse().toString();
    }

    /**
     * Performs only the first round of encodeString and digests it without upper-casing.
     */
    public static String encodeShort(String input) {
        String reversedHex = bytesToHexString(new StringBuilder(input).reverse().toString());
        String firstPass = new StringBuilder(reversedHex).reverse().toString();
        return digestHex(bytesToHexString(new String(Base64.encode(firstPass.getBytes(), 0)).trim()));
    }

    /**
     * Reverses the input, applies bytesToHexString twice, then chains replaceAll calls with
     * arguments from Main. Each call sees the previous call's output, so their order matters. Each
     * first argument is a regular expression, and $ and backslash are special in each replacement.
     */
    public static String sanitizeUrl(String input) {
        String doubleHex = bytesToHexString(bytesToHexString(reverseString(input)));
        // Reading the field initialises AppUris before the replacements run.
        Uri contentUri = AppUris.contentUri;
        return doubleHex.replaceAll(Main.vvvvvvv1(), Main.vvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvv1())
                .replaceAll(Main.vvvvvvvvvvvvvvvvvvvvvvvvvv(), Main.vvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvv1())
                .replaceAll(Main.vvvvvvvvvvvvvvvvvvvvvvvvvvvvvvv(), Main.vvvvvvvvvvvvvvvvvvvvvvvvv())
                .replaceAll(Main.vvvvvvvvvvvvvvvvvvvvvvvvvvvv(), Main.vvvvvvvvvvvvvvvvvvvvvvvvvvvvv1())
                .replaceAll(Main.vvvvvvvvvvvvvvvvvvvvvvvvvvvvvv(), Main.vvvvvvvvvvvvvvvvvvvvvvvvvvv1())
                .replaceAll(Main.vvvvvvvvvvvvvvvvvvvvvvvvvvv(),
                Main.vvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvv1())
                .replaceAll(Main.vvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvv(),
                Main.vvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvv1())
                .replaceAll(Main.vvvvvv1(), Main.vvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvv1())
                .replaceAll(Main.vvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvv(),
                Main.vvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvv1())
                .replaceAll(Main.vvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvv(), Main.vvvvv1());
    }

    /**
     * Builds one char from each pair of hex characters, high digit first: "4a" gives (4 << 4) | 10
     * = 74, which is 'J'. Odd-length input throws StringIndexOutOfBoundsException at charAt(i +
     * 1), and a non-hex character throws from hexDigitValue.
     */
    public static String hexToString(String hex) {
        int length = hex.length();
        StringBuilder sb = new StringBuilder(length / 2);
        int i = 0;
        while (i < length) {
            char high = hex.charAt(i);
            char low = hex.charAt(i + 1);
            i += 2;
            sb.append((char) ((hexDigitValue(high) << 4) | hexDigitValue(low)));
        }
        return sb.toString();
    }
}
