/*
 * Runs on a background thread. It fetches the bitmap for url through ImageManager, inserts it into
 * the MediaStore image collection, and posts a short success toast to the main thread. Any
 * exception along the way, whether from loading, from getActivity() returning null or from the
 * insert, is printed and answered with the error toast instead.
 */
package app.chat.ui;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.Toast;

import com.soldeza.chat.R;

import images.ImageManager;

public final class SaveImageTask implements Runnable {
    public final ChatFragment fragment;
    public final String url;

    public SaveImageTask(ChatFragment fragment, String url) {
        this.fragment = fragment;
        this.url = url;
    }

    @Override
    public final void run() {
        try {
            Bitmap bmp = ImageManager.getInstance().load(url).fetch();
            MediaStore.Images.Media.insertImage(fragment.getActivity().getContentResolver(), bmp, null, null);
            // Toasts are posted to the main looper because this code runs on a worker thread.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public final void run() {
                    Toast.makeText(SaveImageTask.this.fragment.getContext(), R.string.image_saved, Toast.LENGTH_SHORT).show();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public final void run() {
                    Toast.makeText(SaveImageTask.this.fragment.getContext(), R.string.error, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }
}
