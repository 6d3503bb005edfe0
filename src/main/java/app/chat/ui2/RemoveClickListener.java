package app.chat.ui2;

import android.view.View;

import app.chat.ui.ChatRegistry;

/**
 * Removes the private chat at the position captured when the row was bound.
 */
public final class RemoveClickListener implements View.OnClickListener {

    public final PrivateMessageAdapter adapter;
    public final int position;

    public RemoveClickListener(PrivateMessageAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick ( View v ) {
        // position is an int, so remove(int) drops the element by index, not by value.
        ChatRegistry.privateChats.remove ( position );
        adapter.notifyDataSetChanged ();


    }
}
