/*
 * Click handler that opens a room user's profile. It shows a loading dialog and starts a
 * ProfileLoader for the user's name. When the profile arrives, the callback stores it in
 * ChatRegistry.viewedProfile, starts ProfileActivity, may send a visit notice over the socket, and
 * dismisses the loading dialog. The users popup is dismissed as soon as loading starts, not when
 * it ends.
 */
package com.soldeza.chat;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;

import com.soldeza.chat.socket.SocketService;

import app.lobby.ProfileLoader;
import app.chat.settings.UserProfile;
import app.chat.settings.RoomUser;
import strings.StringDecoder;
import app.chat.ui.ChatRegistry;
import util.StringBuilderHelper;

public final class OpenProfileClickListener implements View.OnClickListener {
    public final UsersFragment.UsersFragmentListener owner;
    public final RoomUser user;

    public OpenProfileClickListener(UsersFragment.UsersFragmentListener owner, RoomUser user) {
        this.owner= owner;
        this.user= user;
    }

    @Override
    public void onClick(View v) {
        final AlertDialog.Builder builder= new AlertDialog.Builder(owner.fragment.getContext());
        // The inflated layout gets a null parent because the AlertDialog supplies its own
        // container for the view.
        builder.setView(owner.fragment.getLayoutInflater().inflate(R.layout.loading_dialog, null));

        final AlertDialog dialog= builder.create();

        // Touching outside does not close the loading dialog; the load callback dismisses it once
        // the profile arrives.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();

        // The third argument is false when profileViewReported is already set or the profile is the
        // user's own.
        new ProfileLoader(owner.fragment.getContext(), user.name, !ChatActivity.profileViewReported && !user.name.equals(ChatRegistry.currentUser.name), new ProfileLoader.ProfileCallback() {
            @Override
            public void onProfileLoaded(UserProfile tree)
            {
                // The intent below carries no extras, so this static field is the only hand-off of
                // the loaded profile shown here, and it is set before the activity starts.
                ChatRegistry.viewedProfile=tree;
                Intent intent= new Intent(owner.fragment.getContext(), ProfileActivity.class);

                owner.fragment.startActivity(intent);
                // Fields in order: a decoded header literal, the viewed user's name, the current
                // room id and the current user's name.
                StringBuilder visitNotice=new StringBuilder();
                visitNotice.append(StringDecoder.decode(-78561513254343L));
                StringBuilderHelper.appendText(visitNotice, user.name, -78140606459335L);
                StringBuilderHelper.appendValue(visitNotice, ChatRegistry.currentRoom.id, -78239390707143L);
                StringBuilderHelper.appendText(visitNotice, ChatRegistry.currentUser.name, -78338174954951L);
                // The message goes out only for another user's profile. profileViewReported then stays
                // true, so later loads pass false until it is reset.
                if(!user.name.equals(ChatRegistry.currentUser.name)) {
                    SocketService.SocketClient.send(visitNotice.toString());
                    ChatActivity.profileViewReported= true;
                }

                // The loading dialog is dismissed last, after the activity start and any notice
                // send.
                dialog.dismiss();
            }
        });
        owner.fragment.popupWindow.dismiss();
    }
}
