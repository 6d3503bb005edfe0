/*
 * Shows a grid of pictures taken from the pictures list. Each bind loads a fixed decoded image
 * into imageView and the picture named by the entry's label into pictureView. It then attaches a
 * ProfilePictureClickListener that hands the shown bitmap and its IdLabel to listener. Taps on the
 * row itself go to EmptyClickListener and do nothing, so only taps on pictureView reach listener.
 * listener is read at click time, so it can be set or replaced after rows are bound.
 */
package app.chat.ui2;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import app.chat.settings.IdLabel;

import com.soldeza.chat.R;

import java.util.ArrayList;

import images.ImageLoader;
import images.ImageManager;
import android.view.ViewGroup;

public final class ProfilePictureAdapter extends RecyclerView.Adapter {

    /**
     * Read by position on every count and bind, and kept by reference.
     */
    public ArrayList<IdLabel> pictures = new ArrayList<> ();
    public Context context;

    public OnPictureClickListener listener;

    public ProfilePictureAdapter(Context context) {
        this.context = context;

    }

    @Override
    public final int getItemCount(){
        return pictures.size();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ProfilePictureViewHolder viewHolder = (ProfilePictureViewHolder) holder;

        // This fixed image is loaded on every bind, before the picture lookup that may fail.
        ImageLoader.load(
                -216700546395591L,
                context,
                viewHolder.imageView
        );

        // Any exception from the lookup or the load is printed and the bind ends. That row's
        // click listener, from the picture it showed before, is taken off.
        try {

            IdLabel pic = pictures.get(position);


            (ImageManager.getInstance ()
            .load ( pic.label ) )
            .into ( viewHolder.pictureView, null );

            // A new listener on each bind ties the click to this holder and to the picture now
            // shown.
            viewHolder.pictureView.setOnClickListener ( new ProfilePictureClickListener ( this, viewHolder, pic ) );


        } catch ( Exception ex ) {

            ex.printStackTrace();
            viewHolder.pictureView.setOnClickListener ( null );
        }

    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType){
        View messageView =
                LayoutInflater.from(parent.getContext()).inflate (R.layout.profile_picture_item, parent, false);
        ProfilePictureViewHolder viewHolder = new ProfilePictureViewHolder(messageView );

        return viewHolder;

    }


    public static final class ProfilePictureViewHolder extends RecyclerView.ViewHolder {

        public ImageView pictureView;
        public ImageView imageView;

        public ProfilePictureViewHolder(View itemView) {
            super(itemView);
            pictureView = itemView.findViewById (R.id.profile_picture);
            imageView = itemView.findViewById (R.id.image);

            // Row taps are given a listener that does nothing, so only pictureView clicks have an
            // effect.
            itemView.setOnClickListener ( new EmptyClickListener ( this, itemView  ) );




        }

    }

    public interface OnPictureClickListener {

        void onPictureClick(Bitmap bitmap, IdLabel label );
    }


    public interface ConfirmCallback {
        void onConfirm();
    }



}
