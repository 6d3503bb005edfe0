/*
 * Full-screen dialog that lets the current user block a chosen room user for a picked duration,
 * for any of four activities: public messages, private messages, talk and camera. Each checkbox
 * feeds a shared counter. On Block, the dialog packs the target user, current room, acting user,
 * duration and the four checkbox states into one text command, sends it over the socket and
 * closes. Cancel only closes.
 */
package app.chat.ui;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.soldeza.chat.MainActivity;
import com.soldeza.chat.R;
import com.soldeza.chat.socket.SocketService;

import app.chat.settings.RoomUser;
import strings.StringDecoder;
import util.StringBuilderHelper;

public final class BlockUserDialog extends DialogFragment {

    public Context appContext;
    /**
     * Starts at 4 and moves by one on each check change, so unchecking all four boxes from that
     * start brings it to 0.
     */
    public int selectedCount = 4;

    /**
     * The user being blocked; its name, url, email, IP address and icon all go into the command.
     */
    public RoomUser targetUser;

    /**
     * Keeps the given context for loading the icon and for building the spinner adapter.
     */
    public BlockUserDialog(Context context, RoomUser user) {
        this.targetUser = user;
        this.appContext = context;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup viewGroup, Bundle bundle) {
        View inflate = inflater.inflate(R.layout.dialog_block, viewGroup, false);
        final Spinner durationSpinner = inflate.findViewById(R.id.duration);
        Button blockButton = inflate.findViewById(R.id.block);
        Button cancelButton = inflate.findViewById(R.id.cancel);
        ImageView userIcon = inflate.findViewById(R.id.user_icon);
        TextView textView = inflate.findViewById(R.id.username);
        final CheckBox publicMessages = inflate.findViewById(R.id.public_messages);
        final CheckBox privateMessages = inflate.findViewById(R.id.private_messages);
        final CheckBox talk = inflate.findViewById(R.id.talk);
        final CheckBox camera = inflate.findViewById(R.id.camera);
        // The user's icon asset is turned into a bitmap through ArgChecker, using this dialog's
        // context.
        userIcon.setImageBitmap(ArgChecker.loadEncryptedBitmap(this.appContext, this.targetUser.iconAsset));
        textView.setText(this.targetUser.name);
        // Eight command values, parallel to the eight labels below. The spinner position picks the
        // entry at the same index, so both arrays must keep the same length and order.
        final String[] durations = {
                StringDecoder.decode(-230135204097479L),
                StringDecoder.decode(-230118024228295L),
                StringDecoder.decode(-230096549391815L),
                StringDecoder.decode(-230208218541511L),
                StringDecoder.decode(-230182448737735L),
                StringDecoder.decode(-230152383966663L),
                StringDecoder.decode(-230255463181767L),
                StringDecoder.decode(-230216808476103L)};
        // Labels are read through the static MainActivity.context, which must be set. Two of the
        // labels get a decoded prefix before the unit text.
        String[] durationLabels = {
                StringDecoder.decode(-230341362527687L) + MainActivity.context.getString(R.string.minute),
                MainActivity.context.getString(R.string.hour),
                StringDecoder.decode(-230324182658503L) + MainActivity.context.getString(R.string.hour),
                MainActivity.context.getString(R.string.day),
                MainActivity.context.getString(R.string.week),
                MainActivity.context.getString(R.string.month),
                MainActivity.context.getString(R.string.year),
                MainActivity.context.getString(R.string.permanent)};
        durationSpinner.setAdapter(new ArrayAdapter(this.appContext, 17367048, durationLabels));
        // Each of the four listeners below changes selectedCount the same way, so the counter
        // follows how many boxes are checked.
        publicMessages.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                BlockUserDialog dialog = BlockUserDialog.this;
                if (isChecked) {
                    dialog.selectedCount++;
                } else {
                    dialog.selectedCount--;
                }
            }
        });
        privateMessages.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                BlockUserDialog dialog = BlockUserDialog.this;
                if (isChecked) {
                    dialog.selectedCount++;
                } else {
                    dialog.selectedCount--;
                }
            }
        });
        talk.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                BlockUserDialog dialog = BlockUserDialog.this;
                if (isChecked) {
                    dialog.selectedCount++;
                } else {
                    dialog.selectedCount--;
                }
            }
        });
        camera.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                BlockUserDialog dialog = BlockUserDialog.this;
                if (isChecked) {
                    dialog.selectedCount++;
                } else {
                    dialog.selectedCount--;
                }
            }
        });
        blockButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no box checked there is nothing to block, so the press is ignored and the
                // dialog stays open. For example, a start of 4 with all four boxes then unchecked
                // gives 0.
                if (BlockUserDialog.this.selectedCount <= 0) {
                    return;
                }
                // Fields go in a fixed order: target name, url and email, then room retries,
                // acting user name and url, duration, target IP address and icon, and finally the
                // four flags.
                StringBuilder sb = new StringBuilder();
                sb.append(StringDecoder.decode(-228842418941383L));
                StringBuilderHelper.appendText(sb, BlockUserDialog.this.targetUser.name, -229538203643335L);
                StringBuilderHelper.appendText(sb, BlockUserDialog.this.targetUser.url, -229636987891143L);
                StringBuilderHelper.appendText(sb, BlockUserDialog.this.targetUser.email, -229598333185479L);
                // ChatRegistry.currentRoom and currentUser must be set before the button is
                // pressed.
                StringBuilderHelper.appendNumber(sb, ChatRegistry.currentRoom.retries, -229697117433287L);
                StringBuilderHelper.appendText(sb, ChatRegistry.currentUser.name, -229795901681095L);
                StringBuilderHelper.appendText(sb, ChatRegistry.currentUser.url, -229757246975431L);
                // With eight labels the spinner always has a selection, so this index lands within
                // durations.
                StringBuilderHelper.appendText(sb, durations[durationSpinner.getSelectedItemPosition()], -229306275409351L);
                StringBuilderHelper.appendText(sb, BlockUserDialog.this.targetUser.ipAddress, -229267620703687L);
                StringBuilderHelper.appendText(sb, BlockUserDialog.this.targetUser.icon, -229366404951495L);
                // Each flag is written as 1 or 0 and followed by a decoded separator.
                sb.append(publicMessages.isChecked() ? 1 : 0);
                sb.append(StringDecoder.decode(-229327750245831L));
                sb.append(privateMessages.isChecked() ? 1 : 0);
                sb.append(StringDecoder.decode(-229426534493639L));
                sb.append(talk.isChecked() ? 1 : 0);
                sb.append(StringDecoder.decode(-229387879787975L));
                sb.append(camera.isChecked() ? 1 : 0);
                sb.append(StringDecoder.decode(-229486664035783L));
                // The command goes out through the socket client before the dialog closes.
                SocketService.SocketClient.send(sb.toString());
                BlockUserDialog.this.dismiss();
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                BlockUserDialog.this.dismiss();
            }
        });
        return inflate;
    }

    /**
     * Dismisses a dialog that is still present when the fragment leaves its activity.
     */
    @Override
    public final void onDetach() {
        super.onDetach();
        Dialog dialog = getDialog();
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /**
     * Stretches the dialog window to fill the screen and clears its background, so only the
     * inflated layout shows; the window exists by onStart.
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
     * The no-title feature is requested on the new dialog before any content is set, since a
     * window accepts feature requests only before then.
     */
    @Override
    public final Dialog onCreateDialog(Bundle bundle) {
        Dialog dialog = super.onCreateDialog(bundle);
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    /**
     * Adds the fragment through its own transaction instead of the default show. An
     * IllegalStateException from the commit, as after the activity saved its state, is printed and
     * the dialog is not shown.
     */
    @Override
    public final void show(FragmentManager fragmentManager, String tag) {
        try {
            fragmentManager.getClass();
            androidx.fragment.app.FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.add(this, null);
            transaction.commit();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }
}
