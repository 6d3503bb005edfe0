/*
 * Adds no behaviour to TextView. Its three constructors pass straight to TextView's, so the view
 * can be built in code or inflated from a layout, with or without a default style attribute.
 */
package com.soldeza.chat.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * The text view of a chat row (message_view). The rows set its text, colour, size, padding and
 * visibility; it draws the text as given.
 */
public class EmoticonTextView extends TextView {

    public EmoticonTextView(Context context) {
        super(context);
    }

    public EmoticonTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EmoticonTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
