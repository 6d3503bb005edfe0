/*
 * A message dialog with an OK button and an optional cancel button that reports the user's choice
 * to an AlertListener. The constructor stores the message, the button mode and the listener.
 * onCreateDialog removes the title, and onCreateView inflates dialog_alert and wires both buttons.
 * onStart then stretches the window to full screen with a transparent background, so only the
 * inflated layout shows. show adds the fragment through its own transaction.
 */
package com.soldeza.chat;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

public final class AlertDialogFragment extends DialogFragment {
    /**
     * Read only in onCreateView, so changing it after the view exists does not change the shown
     * text.
     */
    public String message;

    // 1 hides the cancel button
    public int buttonMode;

    /**
     * May be null; each button then only dismisses the dialog.
     */
    public AlertListener listener;

    public interface AlertListener {

        void onCancel();

        void onConfirm();
    }

    /**
     * After the superclass step, dismisses the dialog from getDialog() if there is one.
     */
    @Override
    public final void onDetach() {
        // Closes the dialog window when the fragment leaves its host, so the window does not
        // outlive the fragment.
        super.onDetach();
        Dialog dialog = getDialog();
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    @Override
    public final void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            // Done in onStart because the dialog's window exists by then; the transparent drawable
            // removes the default dialog frame.
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    // Adds this dialog without a tag
    @Override
    public final void show(FragmentManager fragmentManager, String tag) {
        try {
            FragmentTransaction ft = fragmentManager.beginTransaction();
            ft.add(this, null);
            ft.commit();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    public AlertDialogFragment(String message, int buttonMode, AlertListener listener) {
        this.message = message;
        this.buttonMode = buttonMode;
        this.listener = listener;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_alert, container, false);
        TextView tvMessage = view.findViewById(R.id.text);
        Button btnOK = view.findViewById(R.id.ok);
        Button btnCancel = view.findViewById(R.id.cancel);
        btnCancel.setVisibility(buttonMode == 1 ? View.GONE : View.VISIBLE);
        tvMessage.setText(message);

        btnOK.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The callback fires before dismiss is requested; the cancel button below follows
                // the same order.
                if (listener != null) listener.onConfirm();
                dismiss();
            }
        });

        btnCancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (listener != null) listener.onCancel();
                dismiss();
            }
        });

        return view;
    }

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // requestFeature has to run before any content is set on the window, which is why it
        // happens here, before the view from onCreateView is attached.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE); //Remove title bar
        return dialog;
    }
}
