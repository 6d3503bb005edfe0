/*
 * Opens the database through RoomDatabaseHelper on every tap and closes it again straight after
 * one delete and one insert on the "emoticons" table. Nothing happens at all when the adapter has
 * no listener.
 */
package emoticons;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.EditText;

import com.soldeza.chat.EmoticonsKeyboard.EmoticonAdapter;

import app.chat.ui.ChatEventListener;
import app.chat.ui.RoomDatabaseHelper;

/**
 * An emoticon tap on a keyboard page: the emoticon's name is appended to the message box, where
 * DeleteClickListener takes it off again, and stored as the newest of the recent emoticons that
 * page 0 lists.
 */
public final class EmojiClickListener implements View.OnClickListener {
    public final EmoticonAdapter adapter;
    public final int position;

    public EmojiClickListener(EmoticonAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final void onClick(View v) {
        EmoticonAdapter.OnEmoticonClickListener listener = adapter.listener;
        if (listener != null) {
            String name = adapter.emojiNames.get(position);
            // As in DeleteClickListener, the listener is the chat screen's ChatEventListener.
            EditText editText = ((ChatEventListener) listener).activity.messageBox;
            editText.append(name);

            RoomDatabaseHelper helper = new RoomDatabaseHelper(adapter.context);
            SQLiteDatabase db = helper.getWritableDatabase();
            // Deleting before inserting keeps one row per name: tapping the same emoticon three
            // times leaves a single row, inserted last.
            db.delete("emoticons", "name = ?", new String[]{name});
            ContentValues row = new ContentValues();
            row.put("name", name);
            db.insert("emoticons", null, row);
            helper.close();
        }
    }
}
