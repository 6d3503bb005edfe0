/*
 * Supplies one page of the emoticon grid. The constructor fills a list of resource names chosen by
 * a type number, and getView turns each name into an image by resource lookup and attaches an
 * EmojiClickListener that carries the adapter and position. Type 0 reads names from the
 * RoomDatabaseHelper database; every other type builds names from a coded prefix plus a running
 * number. EmoticonPagerAdapter passes its page position as the type.
 */
package com.soldeza.chat.EmoticonsKeyboard;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import app.chat.ui.RoomDatabaseHelper;

import com.soldeza.chat.R;

import emoticons.EmojiClickListener;
import strings.StringDecoder;

import java.util.ArrayList;

public final class EmoticonAdapter extends BaseAdapter {
    /**
     * Resource names in display order. getCount is the size of this list, so a type that yields no
     * names shows an empty grid.
     */
    public ArrayList<String> emojiNames;
    public Context context;
    public OnEmoticonClickListener listener;
    /**
     * Reassigned on every getView call, so it holds only the most recently bound image view.
     */
    public ImageView emojiView;

    @Override
    public int getCount() {
        return emojiNames.size();
    }

    @Override
    public Object getItem(int position) {
        // Items are addressed by position only, with no item object or stable id.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        // Inflates only when the grid has no view to recycle; a recycled view is rebound below
        // like a new one.
        if (view == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(StringDecoder.decode(-270151414394311L));

            // Inflate the emoji item layout
            view = inflater.inflate(R.layout.emoji_item, null);
        }
        emojiView = view.findViewById(R.id.emoji);
        String lookup = emojiNames.get(position);

        // getIdentifier resolves the name to a resource id under coded type and package names and
        // returns 0 when nothing matches.
        int res = context.getResources().getIdentifier(lookup, StringDecoder.decode(-270769889684935L), StringDecoder.decode(-270877263867335L));
        StateListDrawable states = new StateListDrawable();
        states.addState(new int[]{android.R.attr.state_pressed},
                new ColorDrawable(Color.TRANSPARENT));

        emojiView.setImageResource(res);
        // A fresh listener is made on every bind, so a recycled view reports the position it now
        // shows.
        emojiView.setOnClickListener(new EmojiClickListener(this, position));
        return view;
    }

    public EmoticonAdapter(Context context, int emoticonsType, OnEmoticonClickListener listener) {
        emojiNames = new ArrayList<>();
        this.context = context;
        this.listener = listener;
        if (0 == emoticonsType) {
            ArrayList<String> emoticons = new ArrayList<>();
            android.database.sqlite.SQLiteOpenHelper dbHelper = new RoomDatabaseHelper(context);
            android.database.sqlite.SQLiteDatabase db = dbHelper.getReadableDatabase();
            // The first column of each row is taken as a name, and the list is then reversed so
            // the last row returned is shown first.
            android.database.Cursor cursor = db.rawQuery(StringDecoder.decode(-257318052113863L), null);
            while (cursor.moveToNext()) {
                String emoticon = cursor.getString(0);
                emoticons.add(emoticon);
            }
            db.close();
            dbHelper.close();
            cursor.close();
            java.util.Collections.reverse(emoticons);
            emojiNames = emoticons;
        } else if (1 == emoticonsType) {
            // Fixed inclusive ranges per type: 1 gives 1 to 35, 2 gives 36 to 80, 3 gives 81 to
            // 116, 4 gives 117 to 156, 5 gives 157 to 205, 6 gives 206 to 257, and 7 gives 258 to
            // 289.
            int last = 35;
            for (int i = 1; i <= last; ++i) {
                this.emojiNames.add(StringDecoder.decode(-269979615702471L) + i);
            }
        } else if (2 == emoticonsType) {
            int last = 80;
            for (int index = 36; index <= last; ++index) {
                this.emojiNames.add(StringDecoder.decode(-269949550931399L) + index);
            }
        } else if (3 == emoticonsType) {
            int last = 116;
            for (int index = 81; index <= last; ++index) {
                this.emojiNames.add(StringDecoder.decode(-270056925113799L) + index);
            }
        } else if (4 == emoticonsType) {
            int last = 156;
            for (int index = 117; index <= last; ++index) {
                this.emojiNames.add(StringDecoder.decode(-270026860342727L) + index);
            }
        } else if (5 == emoticonsType) {
            int last = 205;
            for (int index = 157; index <= last; ++index) {
                this.emojiNames.add(StringDecoder.decode(-270134234525127L) + index);
            }
        } else if (6 == emoticonsType) {
            int last = 257;
            for (int index = 206; index <= last; ++index) {
                this.emojiNames.add(StringDecoder.decode(-270104169754055L) + index);
            }
        } else if (7 == emoticonsType) {
            int last = 289;
            for (int index = 258; index <= last; ++index) {
                this.emojiNames.add(StringDecoder.decode(-270074104982983L) + index);
            }
        } else {
            // Any other type gets 35 consecutive numbers starting at (type - 1) * 35 + 1. Type 9,
            // for example, gives 281 to 315.
            int first = (emoticonsType - 1) * 35 + 1;
            for (int i = first; i < first + 35; ++i) {
                this.emojiNames.add(StringDecoder.decode(-270181479165383L) + i);
            }
        }
    }

    public interface OnEmoticonClickListener {


    }

}
