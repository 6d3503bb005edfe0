/*
 * Each key is decoded into an asset name that ArgChecker loads, as a Bitmap for an ImageView or as
 * a BitmapDrawable for a layout background. load, loadInto, setImage and loadIcon behave
 * identically, and applyBackground also returns a second decoded value.
 */
package images;

import android.content.Context;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import app.chat.ui.ArgChecker;
import strings.StringDecoder;

/**
 * Shows the app's bundled pictures. Each key is the hidden name of an asset, which ArgChecker
 * reads and decodes; a missing or unreadable asset leaves the view without a picture. The five
 * names are the ones the screens call it by.
 */
public final class ImageLoader {

    public static void load(long key, Context context, ImageView view) {
        view.setImageBitmap(ArgChecker.loadEncryptedBitmap(context, StringDecoder.decode(key)));
    }

    public static void loadInto(long key, Context context, ImageView view) {
        load(key, context, view);
    }

    public static void setImage(long key, Context context, ImageView view) {
        load(key, context, view);
    }

    public static void loadIcon(long key, Context context, ImageView view) {
        load(key, context, view);
    }

    /**
     * Puts the asset behind the layout and returns the hidden value that stands for this
     * background (the one the caller saves).
     */
    public static String applyBackground(long key, Context context, RelativeLayout layout, long valueKey) {
        // The two keys are decoded separately: key names the asset, and valueKey only the returned
        // string.
        layout.setBackground(ArgChecker.loadBitmapDrawable(context, StringDecoder.decode(key)));
        return StringDecoder.decode(valueKey);
    }
}
