/*
 * Handles the emoticon keyboard's delete key by trimming the chat activity's message box. If the
 * text ends with a match of a coded regular expression, the whole match is removed; otherwise one
 * character is. The keyboard's deleteListener is read at click time, so it may be set after this
 * listener is attached.
 */
package com.soldeza.chat.EmoticonsKeyboard;

import android.view.View;
import android.widget.EditText;

import strings.StringDecoder;
import app.chat.ui.ChatEventListener;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class DeleteClickListener implements View.OnClickListener {

    // ================================================================
    // Field
    // ================================================================

    public final EmoticonsKeyboard keyboard;

    // ================================================================
    // Constructor
    // ================================================================

    public DeleteClickListener(EmoticonsKeyboard keyboard) {
        this.keyboard = keyboard;
    }

    // ================================================================
    // OnClickListener callback
    // ================================================================

    @Override
    public final void onClick(View v) {
        EmoticonsKeyboard.OnDeleteListener deleteListener = keyboard.deleteListener;
        if (deleteListener != null) {
            // The delete listener must be a ChatEventListener, or this cast throws.
            EditText editText = ((ChatEventListener) deleteListener).activity.messageBox;
            String content = editText.getText().toString();

            if (content.length() != 0) {
                int lastIndex = 0;
                int lastEnd = 0;
                Pattern pattern = Pattern.compile(StringDecoder.decode(-83608099827143L));
                Matcher matcher = pattern.matcher(content);

                // Only the last match survives the loop. With no match, lastEnd stays 0, so a
                // non-empty box loses one character. Example: a 7-character text whose last match
                // spans 4 to 7 gives 7 - 7 + 4 = 4 and keeps the first 4 characters.
                while (matcher.find()) {
                    lastIndex = matcher.start();
                    lastEnd = matcher.end();
                }

                // A match at the very end is removed whole, otherwise only the last character
                content = content.substring(0, content.length() == lastEnd
                        ? content.length() - lastEnd + lastIndex
                        : content.length() - 1);
            }

            // An empty box is written back unchanged.
            editText.setText(content);

        }
    }
}
