/*
 * Applies a mute received for a named user to the local user list and, when that user is the
 * current one, to the chat screen. run writes the four mute flags onto each matching entry in
 * UsersFragment.users and refreshes the list. It then re-reads ChatRegistry.currentUser and
 * enables or disables the chat controls from its flags. For the current user it also leaves
 * private mode, releases the mic, and builds a warning text. It stores that text in
 * ChatRegistry.lastWarning and shows it in a dialog.
 */
package com.soldeza.chat;

import app.chat.ui.ChatRegistry;
import util.StringBuilderHelper;
import com.soldeza.chat.socket.StatusReporter;
import strings.StringDecoder;

public final class ApplyMuteRunnable implements Runnable
{
    public final MuteActivityHost host;
    public final String userName;
    public final boolean publicMuted;
    public final boolean privateMuted;
    public final boolean speakMuted;
    public final boolean cameraMuted;
    public final String reason;
    /**
     * Length of the mute in seconds; -1 means run starts no StatusReporter thread.
     */
    public final int duration;

    public ApplyMuteRunnable(MuteActivityHost activityHost, String name, boolean publicMute, boolean privateMute, boolean speakMute, boolean cameraMute, String muteReason, int seconds)
    {
        host = activityHost;
        userName = name;
        publicMuted = publicMute;
        privateMuted = privateMute;
        speakMuted = speakMute;
        cameraMuted = cameraMute;
        reason = muteReason;
        duration = seconds;
    }

    public void run()
    {
        for (int i = 0; i < UsersFragment.users.size(); i++)
        {
            // Names must match exactly; every matching entry is updated, not only the first, and
            // the list is refreshed once per match.
            if (UsersFragment.users.get(i).name.equals(userName))
            {
                // Each flag is stored as 1 (muted) or 0: publicMuted for public, privateMuted for
                // private, speakMuted for speak, cameraMuted for camera.
                UsersFragment.users.get(i).publicMuted = publicMuted ? 1 : 0;
                UsersFragment.users.get(i).privateMuted = privateMuted ? 1 : 0;
                UsersFragment.users.get(i).speakMuted = speakMuted ? 1 : 0;
                UsersFragment.users.get(i).cameraMuted = cameraMuted ? 1 : 0;
                host.activity.usersFragment.refreshUsers();
            }
        }

        // Only ever set to true here, never back to false.
        if (ChatRegistry.currentUser.name.equals(userName))
            ChatActivity.currentUserMuted = true;

        // Re-fetched by name so the enable states below use the registry's record for the current
        // user rather than the earlier reference.
        ChatRegistry.currentUser = ChatRegistry.findUserByName(ChatRegistry.currentUser.name);

        // Each control is enabled only when its flag is not 1; for example publicMuted 1 disables
        // the message box, emoji toggle and send button together.
        ChatActivity.setViewEnabled(host.activity.messageBox, ChatRegistry.currentUser.publicMuted != 1);
        ChatActivity.setViewEnabled(host.activity.emojiToggle, ChatRegistry.currentUser.publicMuted != 1);
        ChatActivity.setViewEnabled(host.activity.sendButton, ChatRegistry.currentUser.publicMuted != 1);
        ChatActivity.setViewEnabled(ChatActivity.privateMessagesToggle, ChatRegistry.currentUser.privateMuted != 1);
        ChatActivity.setViewEnabled(host.activity.micToggle, ChatRegistry.currentUser.speakMuted != 1);
        ChatActivity.setViewEnabled(host.activity.camToggle, ChatRegistry.currentUser.cameraMuted != 1);

        String messageBuffer = StringDecoder.decode(-237823195557319L);

        if (ChatRegistry.currentUser != null && ChatRegistry.currentUser.name.equals(userName))
        {
            // performClick runs the toggle's click handling, so private mode is left as if the
            // user had tapped it, not just unchecked.
            if (ChatRegistry.currentUser.privateMuted == 1 && ChatActivity.privateMessagesToggle.isChecked()) {
                ChatActivity.privateMessagesToggle.performClick();
            }

            if(ChatRegistry.currentUser.speakMuted == 1) {
                ChatActivity.releaseMic(host.activity);
            }

            // Muted kinds are appended in the order public, private, speak, camera; private, speak
            // and camera each get a separator prefix, so with only speak muted the list begins
            // with that separator.
            if (publicMuted) {
                messageBuffer = StringBuilderHelper.newBuilder(messageBuffer).append(host.activity.getResources().getString(R.string.public_messages)).toString();
            }

            if(privateMuted) {
                messageBuffer = StringBuilderHelper.newBuilder(messageBuffer).append(StringDecoder.decode(-237818900590023L)).append(host.activity.getResources().getString(R.string.private_messages)).toString();
            }

            if(speakMuted) {
                messageBuffer = StringBuilderHelper.newBuilder(messageBuffer).append(StringDecoder.decode(-237810310655431L)).append(host.activity.getResources().getString(R.string.speak)).toString();
            }

            if(cameraMuted) {
                messageBuffer = StringBuilderHelper.newBuilder(messageBuffer).append(StringDecoder.decode(-237801720720839L)).append(host.activity.getResources().getString(R.string.camera)).toString();
            }

            // Rebuilds the whole text with the reason, formatted duration and banned-from label
            // first, and the list of muted kinds built above placed last.
            messageBuffer = host.activity.getResources().getString(R.string.you_have_been_muted_by) + (StringDecoder.decode(-237793130786247L)) + reason +
                    (StringDecoder.decode(-237784540851655L)) + host.activity.getResources().getString(R.string.duration) + (StringDecoder.decode(-237775950917063L)) +
                    ChatActivity.formatDuration(duration) + (StringDecoder.decode(-237896210001351L)) + host.activity.getResources().getString(R.string.you_are_now_banned_from_using) +
                    (StringDecoder.decode(-237887620066759L)) + messageBuffer;

            // Kept until MuteCallback.onConfirm clears it when the dialog is confirmed.
            ChatRegistry.lastWarning = messageBuffer;

            if (duration != -1) {
                new Thread(new StatusReporter(duration)).start();
            }

            new AlertDialogFragment(messageBuffer, 1, new MuteCallback()).show(host.activity.getSupportFragmentManager(), null);
        }
    }
}
