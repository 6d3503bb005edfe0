/*
 * Serves two screens with one listener type: the kind fixed at construction picks the action, and
 * owner must be the matching screen, since each branch casts it. For the mic, the toggle's checked
 * state decides between asking for and releasing the mic, with a permission request in between
 * when needed. For colours, a grid popup is shown, and the settings screen, set as each cell's
 * listener, keeps both the popup and its anchor.
 */
package com.soldeza.chat;

import android.Manifest;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

/**
 * Click listener whose kind selects the action: 2 is the chat screen's mic button, 3 the settings
 * screen's colour grid button.
 */
public final class MicOrColorsClickListener implements View.OnClickListener {
    public final int kind;
    public final Object owner;

    public MicOrColorsClickListener(int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        // A kind other than 2 or 3 does nothing.
        switch (kind) {
            case 2:
                mic((ChatActivity) owner);
                break;
            case 3:
                showColors((SettingsActivity) owner, view);
                break;
        }
    }

    /**
     * Checking the mic button asks for the mic; without the record permission it is asked for
     * first (request code 3), and the permission result asks for the mic. Unchecking releases it.
     */
    public static void mic(ChatActivity chat) {
        // A toggle button has already changed state when its click listener runs, so checked here
        // means the user has just turned it on.
        if (chat.micToggle.isChecked()) {
            if (ContextCompat.checkSelfPermission(chat, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                // Unchecked again so the button does not show the mic as taken while the
                // permission request is pending.
                chat.micToggle.setChecked(false);
                ActivityCompat.requestPermissions(chat, new String[]{Manifest.permission.RECORD_AUDIO}, 3);
                return;
            }
            chat.micContainer.setBackgroundResource(R.drawable.pressed_background);
            ChatActivity.requestMic();
        } else {
            chat.micContainer.setBackgroundResource(0);
            ChatActivity.releaseMic(chat);
        }
    }

    /**
     * Shows the 28 colour cells under the button; the settings screen handles their clicks and
     * dismisses the grid.
     */
    public static void showColors(SettingsActivity settings, View anchor) {
        View grid = settings.getLayoutInflater().inflate(R.layout.color_grid, null);
        int[] cells = {R.id.color1, R.id.color2, R.id.color3, R.id.color4, R.id.color5, R.id.color6, R.id.color7,
                R.id.color8, R.id.color9, R.id.color10, R.id.color11, R.id.color12, R.id.color13, R.id.color14,
                R.id.color15, R.id.color16, R.id.color17, R.id.color18, R.id.color19, R.id.color20, R.id.color21,
                R.id.color22, R.id.color23, R.id.color24, R.id.color25, R.id.color26, R.id.color27, R.id.color28};
        for (int cell : cells) {
            grid.findViewById(cell).setOnClickListener(settings);
        }
        // Focusable and sized to the grid; storing it on the settings screen replaces any earlier
        // popup reference there.
        settings.colorPopup = new PopupWindow(grid, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        settings.popupAnchor = anchor;
        settings.colorPopup.showAsDropDown(anchor);
    }
}
