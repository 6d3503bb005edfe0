/*
 * Copies a room user's name to the system clipboard on a long press and shows a short toast.
 * Returning true marks the long press as handled, so no ordinary click follows it.
 */
package app.chat.ui2;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.view.View;
import android.widget.Toast;

import app.chat.settings.RoomUser;
import strings.StringDecoder;

public final class ClipboardCopyListener implements View.OnLongClickListener {
    public final RoomUser item;

    public ClipboardCopyListener(RoomUser user) {
        this.item = user;
    }

    @Override
    public final boolean onLongClick(View view) {
        String name = this.item.name;
        ((ClipboardManager) view.getContext().getSystemService(StringDecoder.decode(-220286844087751L))).setPrimaryClip(ClipData.newPlainText(StringDecoder.decode(-220381333368263L), name));
        Toast.makeText(view.getContext(), StringDecoder.decode(-220355563564487L), Toast.LENGTH_SHORT).show();
        return true;
    }
}
