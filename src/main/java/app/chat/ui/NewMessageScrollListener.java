/*
 * On every scroll of the chat list, if ChatFragment reports it is at the bottom while the
 * new-message button is visible, the listener clicks that button programmatically so the button's
 * own handler runs.
 */
package app.chat.ui;

import android.view.View;
import android.widget.Button;

import androidx.recyclerview.widget.RecyclerView;

import com.soldeza.chat.R;

public final class NewMessageScrollListener extends RecyclerView.OnScrollListener {
    public final ChatFragment chatFragment;

    public NewMessageScrollListener(ChatFragment chatFragment) {
        this.chatFragment = chatFragment;
    }

    @Override
    public final void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        Button button = (Button) this.chatFragment.getActivity().findViewById(R.id.newMessageButton);
        // Visibility 0 is View.VISIBLE.
        if (this.chatFragment.isScrolledToBottom() && button.getVisibility() == 0) {
            button.performClick();
        }
    }
}
