/*
 * Keeps the holder it was built with and does nothing on click, so a row given this listener
 * reacts to taps without any effect.
 */
package app.chat.ui2;

import android.view.View;

public final class EmptyClickListener implements View.OnClickListener {

    public final ProfilePictureAdapter.ProfilePictureViewHolder holder;

    public EmptyClickListener ( ProfilePictureAdapter.ProfilePictureViewHolder holder, View itemView ) {
        this.holder = holder;
    }

    @Override
    public void onClick ( View v ) {
    }
}
