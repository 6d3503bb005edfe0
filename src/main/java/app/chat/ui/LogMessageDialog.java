/*
 * Full-screen dialog that shows one text message. When OK is pressed, it copies that message to
 * the clipboard, shows a short copied toast and closes. The window setup and the show override
 * follow the same pattern as BlockUserDialog.
 */
package app.chat.ui;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.soldeza.chat.ChatActivity;
import com.soldeza.chat.R;

import strings.StringDecoder;

public class LogMessageDialog extends DialogFragment {
    /**
     * Context used for the clipboard service and the toast; only the two-argument constructor sets
     * it.
     */
    public Context hostContext;
    public String message;

    /**
     * Leaves hostContext and message null.
     */
    public LogMessageDialog() {
    }

    public LogMessageDialog(ChatActivity activity, String logMessage) {
        this.hostContext = activity;
        this.message = logMessage;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_log_message, container, false);
        Button confirmButton = view.findViewById(R.id.ok);
        TextView contentView = view.findViewById(R.id.message);
        contentView.setText(message);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            // The copy and the toast sit inside a catch-all, so any failure is printed and the
            // dialog still closes.
            @Override
            public void onClick(View clickedView) {
                try {
                    ClipboardManager cm = (ClipboardManager) hostContext.getSystemService(StringDecoder.decode(-272002545298887L));
                    // The text goes into a plain-text clip under a decoded label and replaces the
                    // current primary clip.
                    ClipData clip = ClipData.newPlainText(StringDecoder.decode(-272097034579399L), message);
                    cm.setPrimaryClip(clip);
                    Toast toast = Toast.makeText(hostContext, R.string.copied, Toast.LENGTH_SHORT);
                    toast.show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                dismiss();
            }
        });
        return view;
    }

    /**
     * Closes a dialog that is still showing once the fragment detaches.
     */
    @Override
    public final void onDetach() {
        super.onDetach();
        if (getDialog() != null) getDialog().dismiss();
    }

    /**
     * Fills the screen with a transparent window background, so only the layout's own drawing
     * shows.
     */
    @Override
    public final void onStart() {
        super.onStart();
        if (getDialog() != null) {
            getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    /**
     * Requests no title before the dialog's content is set, since window features can only be
     * requested then.
     */
    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    /**
     * Commits its own add transaction; an IllegalStateException, such as one after the activity
     * saved its state, is printed and nothing is shown.
     */
    @Override
    public final void show(FragmentManager fm, String tag) {
        try {
            fm.getClass();
            androidx.fragment.app.FragmentTransaction transaction = fm.beginTransaction();
            transaction.add(this, null);
            transaction.commit();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }
}
