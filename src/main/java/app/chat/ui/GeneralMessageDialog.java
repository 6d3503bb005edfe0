/*
 * Shows a full-screen, untitled dialog holding a username and an HTML-formatted message. Its OK
 * button clears ChatRegistry.lastNotice and dismisses it. The constructor stores both strings and
 * onCreateView applies them to the inflated layout. onCreateDialog and onStart shape the window
 * around that layout, and onDetach dismisses the dialog when the fragment detaches.
 */
package app.chat.ui;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.soldeza.chat.R;

import strings.StringDecoder;

public final class GeneralMessageDialog extends DialogFragment {
    public String message;
    public String username;
    public TextView usernameView;

    @Override
    public final void onDetach() {
        super.onDetach();
        if (getDialog() != null) {
            getDialog().dismiss();
        }
    }

    @Override
    public final void onStart() {
        super.onStart();
        if (getDialog() != null) {
            // Match-parent size and a transparent background let the layout itself fill and paint
            // the whole screen.
            getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    @Override
    public final void show(FragmentManager fragmentManager, String tag) {
        try {
            FragmentTransaction backStackRecord = fragmentManager.beginTransaction();
            backStackRecord.add(this, null);
            backStackRecord.commit();
        } catch (IllegalStateException e) {
            Log.d(StringDecoder.decode(-193086816202183L), StringDecoder.decode(-193164125613511L), e);
        }
    }

    public GeneralMessageDialog(String username, String message) {
        this.username = username;
        this.message = message;
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View inflate = layoutInflater.inflate(R.layout.dialog_show_general_message, viewGroup, false);
        Button button = inflate.findViewById(R.id.ok);
        this.usernameView = inflate.findViewById(R.id.username);
        TextView textView = inflate.findViewById(R.id.message);
        // When getActivity() returns null, both text views keep whatever the layout gave them.
        if (getActivity() != null) {
            this.usernameView.setText(this.username);
            // fromHtml renders markup in the message instead of showing it as literal text.
            textView.setText(ArgChecker.fromHtml(this.message));
        }
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                ChatRegistry.lastNotice = null;
                GeneralMessageDialog.this.dismiss();
            }
        });
        return inflate;
    }

    @Override
    public final Dialog onCreateDialog(Bundle bundle) {
        Dialog dialog = super.onCreateDialog(bundle);
        // Window features must be requested before any content is set, so this runs before the
        // dialog receives the fragment's view.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }
}
