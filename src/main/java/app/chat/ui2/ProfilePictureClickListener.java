/*
 * Passes a tapped profile picture to the adapter's listener. At click time it reads
 * adapter.listener, takes the bitmap shown in the holder's pictureView, and sends it with the
 * IdLabel captured at bind. The cast expects a BitmapDrawable in that view, and any other drawable
 * throws ClassCastException.
 */
package app.chat.ui2;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

import app.chat.settings.IdLabel;

public final class ProfilePictureClickListener implements View.OnClickListener {

    public final IdLabel picture;
    public final ProfilePictureAdapter.ProfilePictureViewHolder holder;
    public final ProfilePictureAdapter adapter;

    public ProfilePictureClickListener(ProfilePictureAdapter adapter, ProfilePictureAdapter.ProfilePictureViewHolder holder, IdLabel picture) {
        this.adapter = adapter;
        this.holder = holder;
        this.picture = picture;
    }

    @Override
    public void onClick(View v) {
        if (adapter.listener != null) {
            Bitmap bitmap = ((BitmapDrawable) holder.pictureView.getDrawable ()).getBitmap ();

            adapter.listener.onPictureClick ( bitmap, picture );
        }
    }
}
