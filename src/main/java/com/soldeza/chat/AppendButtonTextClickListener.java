/*
 * Click handler for a button in the users fragment's popup: it appends the button's own label to
 * the end of the chat activity's message box, moves the cursor to the end, then dismisses the
 * popup window.
 */
package com.soldeza.chat;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

public final class AppendButtonTextClickListener implements View.OnClickListener {
    public final UsersFragment.UsersFragmentListener owner;
    public final Button button;

    public AppendButtonTextClickListener(UsersFragment.UsersFragmentListener owner, Button textButton) {
        this.owner= owner;
        button= textButton;
    }

    @Override
    public void onClick(View v) {
        // With no getActivity(), only the popup is dismissed.
        if(owner.fragment.getActivity()!=null)
        {
            // The cast needs the hosting activity to be a ChatActivity, whose messageBox is the
            // text field written to here.
            EditText box= ((ChatActivity)owner.fragment.getActivity()).messageBox;
            String text= box.getText().toString();
            text+= button.getText().toString();
            box.setText(text);
            // Setting the text resets the cursor, so the selection is moved to the new end; for
            // example "hi" plus ":)" leaves the cursor at index 4.
            box.setSelection(box.getText().length());
        }
        owner.fragment.popupWindow.dismiss();
    }
}
