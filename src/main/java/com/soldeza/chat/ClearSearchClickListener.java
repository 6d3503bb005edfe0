/*
 * Holds one search field and, on each tap, writes a fixed decoded text into it; the field's own
 * watcher does the refiltering.
 */
package com.soldeza.chat;

import android.view.View;
import android.widget.EditText;

import strings.StringDecoder;

/**
 * Sets the search field to a decoded constant. This fires the field's TextWatcher, which filters
 * the rooms again.
 */
public final class ClearSearchClickListener implements View.OnClickListener {
    public final EditText searchField;

    public ClearSearchClickListener(EditText field)
    {
        searchField= field;
    }

    @Override
    public void onClick(View v) {
        searchField.setText(StringDecoder.decode(-191656592092615L));
    }
}
