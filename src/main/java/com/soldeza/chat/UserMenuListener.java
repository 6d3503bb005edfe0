/*
 * Builds a popup of moderation buttons for the clicked user row and shows it near that row. Each
 * button's visibility comes from the local user's permissions and role, compared with the target's
 * role and micQueuePlace. Most handlers build a message from decoded text plus user and room
 * fields and pass it to SocketService.SocketClient.send. Others open a dialog or a ban-length
 * popup, or load the member list to show user details. Except for give mic, whose handler is
 * PopupClickListener, each handler closes the menu popup once it has acted. The local user and
 * room are read from the static ChatRegistry.currentUser and currentRoom, so both must be set
 * before a row is clicked.
 */
package com.soldeza.chat;

import com.soldeza.chat.UsersFragment.UsersFragmentListener;
import android.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;

import com.soldeza.chat.socket.SocketService;

import java.util.ArrayList;
import java.util.zip.CRC32;

import app.lobby.MemberListLoader;
import app.chat.settings.RoomUser;
import strings.StringDecoder;
import util.StringBuilderHelper;
import app.chat.ui.BlockUserDialog;
import app.chat.ui.ChatRegistry;
import app.chat.ui.PopupClickListener;
import app.chat.ui.SendWarningDialogFragment;

/**
 * Builds and shows the moderation popup for one user row. Which buttons show depends on the local
 * user's permissions, and on the role and micQueuePlace of both users.
 */
public final class UserMenuListener implements View.OnClickListener {
    /**
     * Gives access to the fragment whose context, inflater, container view, anchor view and popup
     * field the menu uses.
     */
    public final UsersFragmentListener listener;
    /**
     * The user whose row was clicked; every role, flag and micQueuePlace check and every message
     * here refers to this user.
     */
    public final RoomUser user;
    /**
     * The clicked row view, used only to measure and locate the menu and the ban popup.
     */
    public final View anchor;

    @Override
    public final void onClick(View view) {
        // A new popup is created on every click, and only the handlers below, which close over it,
        // keep a reference to it.
        final PopupWindow popupWindow = new PopupWindow(listener.fragment.getContext());
        View menuView = listener.fragment.getLayoutInflater().inflate(R.layout.admin_menu, null);
        popupWindow.setContentView(menuView);
        // WRAP_CONTENT: the popup takes the measured size of its content.
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Outside touches are allowed and the popup takes focus, so a tap elsewhere or the back
        // key can close it without pressing a button.
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        // Every button comes from admin_menu, and findViewById returns null for an id missing from
        // that layout, so the setVisibility calls below would throw NullPointerException.
        final Button userInfoButton = menuView.findViewById(R.id.user_info);
        final Button kickButton = menuView.findViewById(R.id.kick_out);
        final Button banButton = menuView.findViewById(R.id.ban);
        final Button blockButton = menuView.findViewById(R.id.block);
        final Button unblockButton = menuView.findViewById(R.id.unblock);
        final Button clearTextButton = menuView.findViewById(R.id.clear_text);
        final Button pullMicButton = menuView.findViewById(R.id.pull_mic);
        final Button warningButton = menuView.findViewById(R.id.send_warning);
        final Button updateTimeButton = menuView.findViewById(R.id.update_time);
        final Button talkOpenButton = menuView.findViewById(R.id.talk_open);
        Button pullMicExceptButton = menuView.findViewById(R.id.pull_mic_except);
        Button pullMicEveryoneButton = menuView.findViewById(R.id.pull_mic_everyone);
        Button giveMicButton = menuView.findViewById(R.id.give_mic);
        // Starting visibility. The checks below override kick, ban and pull everyone, while user
        // info stays visible for every viewer.
        unblockButton.setVisibility(View.GONE);
        userInfoButton.setVisibility(View.VISIBLE);
        kickButton.setVisibility(View.VISIBLE);
        banButton.setVisibility(View.VISIBLE);
        pullMicEveryoneButton.setVisibility(View.VISIBLE);
        // Give mic needs canAdmin and micQueuePlace above 1, while the block below hides on
        // micQueuePlace below 1. With micQueuePlace 1 you get pull, pull except, pull everyone, update time
        // and talk open. With 2 or more you get pull, pull except, pull everyone and give mic.
        giveMicButton.setVisibility((this.user.micQueuePlace <= 1 || !ChatRegistry.currentUser.permissions.canAdmin) ? View.GONE : View.VISIBLE);
        // Without canAdmin every mic button is hidden whatever the place, including pull everyone,
        // which was made visible just above.
        if (this.user.micQueuePlace < 1 || !ChatRegistry.currentUser.permissions.canAdmin) {
            pullMicButton.setVisibility(View.GONE);
            updateTimeButton.setVisibility(View.GONE);
            talkOpenButton.setVisibility(View.GONE);
            pullMicExceptButton.setVisibility(View.GONE);
            pullMicEveryoneButton.setVisibility(View.GONE);
        } else {
            pullMicButton.setVisibility(View.VISIBLE);
            pullMicExceptButton.setVisibility(View.VISIBLE);
            if (this.user.micQueuePlace == 1) {
                updateTimeButton.setVisibility(View.VISIBLE);
                talkOpenButton.setVisibility(View.VISIBLE);
            } else {
                updateTimeButton.setVisibility(View.GONE);
                talkOpenButton.setVisibility(View.GONE);
            }
        }
        // Clear text depends only on canInvite, with no role comparison, so it shows even for a
        // target of equal or higher role.
        if (ChatRegistry.currentUser.permissions.canInvite) {
            clearTextButton.setVisibility(View.VISIBLE);
        } else {
            clearTextButton.setVisibility(View.GONE);
        }
        RoomUser current = ChatRegistry.currentUser;
        // Kick needs canKick and a strictly higher own role. Equal ranks hide it, and so does
        // own 5 against target 4.
        if (current.permissions.canKick && current.role > this.user.role) {
            kickButton.setVisibility(View.VISIBLE);
            // Example: own role 5 against target 4 passes the first test (5 > 4) and is hidden
            // here, while own 5 against target 3 stays visible.
            if (ChatRegistry.currentUser.role == 5 && this.user.role == 4) {
                kickButton.setVisibility(View.GONE);
            }
        } else {
            kickButton.setVisibility(View.GONE);
        }
        // Warning checks no permission flag, only the same role rule as kick.
        if (ChatRegistry.currentUser.role > this.user.role) {
            warningButton.setVisibility(View.VISIBLE);
            // This is the same 5-against-4 exception as kick. Own 3 against target 3 already fails
            // the first test and hides the button.
            if (ChatRegistry.currentUser.role == 5 && this.user.role == 4) {
                warningButton.setVisibility(View.GONE);
            }
        } else {
            warningButton.setVisibility(View.GONE);
        }
        current = ChatRegistry.currentUser;
        // Block and unblock both need canWrite; without it both stay hidden whatever the target's
        // flags are.
        if (current.permissions.canWrite) {
            // Unblocking is offered when any of the four flags is set
            boolean blocked = this.user.privateMuted == 1;
            if (this.user.publicMuted == 1) {
                blocked = true;
            }
            if (this.user.speakMuted == 1) {
                blocked = true;
            }
            if (this.user.cameraMuted == 1) {
                blocked = true;
            }
            // Unblock also needs own role of at least 2.
            unblockButton.setVisibility((current.role < 2 || !blocked) ? View.GONE : View.VISIBLE);
            // Block hides when own role is not above the target's, and also for own 5 against
            // target 4. For example, own 4 against target 2 shows it. Unblock does not compare
            // roles with the target.
            int ownRank = ChatRegistry.currentUser.role;
            int targetRank = this.user.role;
            blockButton.setVisibility((ownRank <= targetRank || (ownRank == 5 && targetRank == 4)) ? View.GONE : View.VISIBLE);
        } else {
            unblockButton.setVisibility(View.GONE);
            blockButton.setVisibility(View.GONE);
        }
        current = ChatRegistry.currentUser;
        // Ban needs canBan plus the same role rule.
        if (!current.permissions.canBan || current.role <= this.user.role) {
            banButton.setVisibility(View.GONE);
        } else {
            banButton.setVisibility(View.VISIBLE);
            if (ChatRegistry.currentUser.role == 5 && this.user.role == 4) {
                banButton.setVisibility(View.GONE);
            }
        }
        // Measuring with 0 specs, which is UNSPECIFIED mode, gives the content's natural size.
        // This is needed because the popup is not shown yet and has no layout.
        menuView.measure(0, 0);
        int measuredWidth = menuView.getMeasuredWidth();
        int measuredHeight = menuView.getMeasuredHeight();
        int[] anchorLocation = new int[2];
        int[] containerLocation = new int[2];
        // Both positions are in window coordinates, so subtracting them gives the row's top edge
        // relative to the container's top edge.
        listener.fragment.containerView.getLocationInWindow(containerLocation);
        this.anchor.getLocationInWindow(anchorLocation);
        int anchorY = anchorLocation[1];
        int offsetY = anchorY - containerLocation[1];
        // Centers the menu on the row: a 1000 px row and a 400 px menu give offsetX 300, and a
        // menu wider than the row gives a negative offset.
        int offsetX = (this.anchor.getMeasuredWidth() - measuredWidth) / 2;
        // Below the row when the menu doesn't fit above it, otherwise above it
        if (offsetY <= measuredHeight) {
            // Example: with the row 300 px below the container top and a menu 400 px tall, 300 <=
            // 400, so the y offset from anchorView is 300 plus the row height.
            popupWindow.showAsDropDown(listener.fragment.anchorView, offsetX, this.anchor.getMeasuredHeight() + (anchorY - containerLocation[1]));
        } else {
            // Example: with the row 900 px down and the same 400 px menu, the y offset is 900 -
            // 400 = 500, one menu height above the row's offset.
            popupWindow.showAsDropDown(listener.fragment.anchorView, offsetX, (anchorY - containerLocation[1]) - measuredHeight);
        }
        // PopupClickListener receives the target user, the constant 2 and this menu popup.
        giveMicButton.setOnClickListener(new PopupClickListener(this.user, 2, popupWindow));
        userInfoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                AlertDialog.Builder builder = new AlertDialog.Builder(listener.fragment.getContext());
                builder.setView(listener.fragment.getLayoutInflater().inflate(R.layout.loading_dialog, null));
                final AlertDialog loadingDialog = builder.create();
                // The loading dialog ignores outside taps and stays up until the member callback
                // dismisses it.
                loadingDialog.setCanceledOnTouchOutside(false);
                loadingDialog.show();
                // fetchMembers gets the current room id and the local user's name. The callback
                // uses only loadingDialog and the fragment, not the menu popup, which is dismissed
                // right after this call.
                new MemberListLoader(listener.fragment.getContext(), new MemberListLoader.LoadCallback() {
                    @Override
                    public final void onMembersLoaded(ArrayList<RoomUser> arrayList) {
                        RoomUser match = null;
                        // Scans the whole list without stopping, so when names repeat the last
                        // match wins. Matching uses equals, so it is case-sensitive.
                        for (RoomUser next : arrayList) {
                            if (next.name.equals(user.name)) {
                                match = next;
                            }
                        }
                        // When no entry matches, the loading dialog closes and nothing else is
                        // shown.
                        if (match == null) {
                            loadingDialog.dismiss();
                            return;
                        }
                        // The dialog shows the CRC32 value of the address bytes, encoded in the
                        // platform default charset, in place of the address itself.
                        CRC32 crc32 = new CRC32();
                        crc32.update(match.ipAddress.getBytes());
                        Long checksum = crc32.getValue();
                        StringBuilder sb = new StringBuilder();
                        sb.append(MainActivity.resources.getString(R.string.username));
                        sb.append(StringDecoder.decode(-78621642796487L));
                        StringBuilderHelper.appendText(sb, match.name, -78741901880775L);
                        sb.append(MainActivity.resources.getString(R.string.ip_address));
                        sb.append(StringDecoder.decode(-78733311946183L));
                        sb.append(checksum);
                        sb.append(StringDecoder.decode(-78716132076999L));
                        sb.append(MainActivity.resources.getString(R.string.country));
                        sb.append(StringDecoder.decode(-78707542142407L));
                        StringBuilderHelper.appendText(sb, match.country, -78690362273223L);
                        // avatar is parsed as whole seconds for formatDuration. Integer.parseInt
                        // throws NumberFormatException on non-numeric text, and that happens
                        // before the loading dialog is dismissed.
                        StringBuilder info = sb.append(MainActivity.resources.getString(R.string.duration))
                                .append(StringDecoder.decode(-78819211292103L))
                                .append(UsersFragment.formatDuration(Integer.parseInt(match.avatar)))
                                .append(StringDecoder.decode(-78802031422919L))
                                .append(MainActivity.resources.getString(R.string.device_type))
                                .append(StringDecoder.decode(-78793441488327L)).append(match.deviceType);
                        loadingDialog.dismiss();
                        new AlertDialogFragment(info.toString(), 1, null).show(listener.fragment.getParentFragmentManager(), null);
                    }
                }).fetchMembers(ChatRegistry.currentRoom.id, ChatRegistry.currentUser.name);
                popupWindow.dismiss();
            }
        });
        kickButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // The message carries the target's name, url and email, then the room id, the
                // local user's name and the local user's url, between pieces from StringDecoder
                // and StringBuilderHelper.
                StringBuilder sb = new StringBuilder();
                sb.append(StringDecoder.decode(-79832823573959L));
                sb.append(StringDecoder.decode(-79862888345031L));
                StringBuilderHelper.appendText(sb, user.name, -79961672592839L);
                StringBuilderHelper.appendText(sb, user.url, -79923017887175L);
                StringBuilderHelper.appendText(sb, user.email, -80571557948871L);
                StringBuilderHelper.appendValue(sb, ChatRegistry.currentRoom.id, -80670342196679L);
                StringBuilderHelper.appendText(sb, ChatRegistry.currentUser.name, -80631687491015L);
                SocketService.SocketClient.send(sb.append(ChatRegistry.currentUser.url)
                        .append(StringDecoder.decode(-80730471738823L)).toString());
                popupWindow.dismiss();
            }
        });
        banButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // The ban choice opens as a second popup with the same settings as the menu. The
                // menu is dismissed only after this popup is shown.
                PopupWindow banWindow = new PopupWindow(listener.fragment.getContext());
                View banView = listener.fragment.getLayoutInflater().inflate(R.layout.ban_time, null);
                banWindow.setContentView(banView);
                banWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
                banWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
                banWindow.setOutsideTouchable(true);
                banWindow.setFocusable(true);
                Button minuteButton = banView.findViewById(R.id.minute);
                Button hourButton = banView.findViewById(R.id.hour);
                Button sixHoursButton = banView.findViewById(R.id.hour6);
                Button dayButton = banView.findViewById(R.id.day);
                Button weekButton = banView.findViewById(R.id.week);
                Button monthButton = banView.findViewById(R.id.month);
                Button yearButton = banView.findViewById(R.id.year);
                Button permanentButton = banView.findViewById(R.id.permanent);
                minuteButton.setText(StringDecoder.decode(-80691817033159L) + MainActivity.resources.getString(R.string.minute));
                sixHoursButton.setText(StringDecoder.decode(-80812076117447L) + MainActivity.resources.getString(R.string.hours));
                // Durations are in seconds: 900 is 15 minutes, 3600 one hour, 21600 six hours,
                // 86400 one day, 604800 seven days and 2592000 thirty days.
                minuteButton.setOnClickListener(UsersFragment.createBanClickListener(listener.fragment, user, 900L, banWindow));
                hourButton.setOnClickListener(UsersFragment.createBanClickListener(listener.fragment, user, 3600L, banWindow));
                sixHoursButton.setOnClickListener(UsersFragment.createBanClickListener(listener.fragment, user, 21600L, banWindow));
                dayButton.setOnClickListener(UsersFragment.createBanClickListener(listener.fragment, user, 86400L, banWindow));
                weekButton.setOnClickListener(UsersFragment.createBanClickListener(listener.fragment, user, 604800L, banWindow));
                monthButton.setOnClickListener(UsersFragment.createBanClickListener(listener.fragment, user, 2592000L, banWindow));
                // The year length comes from a decoded string through Long.parseLong, which throws
                // NumberFormatException if the text is not a plain number.
                yearButton.setOnClickListener(UsersFragment.createBanClickListener(listener.fragment, user,
                        Long.parseLong(StringDecoder.decode(-80799191215559L)), banWindow));
                // -1 is the value for the permanent choice, and createBanClickListener passes it
                // straight to TimedBanClickListener.
                permanentButton.setOnClickListener(UsersFragment.createBanClickListener(listener.fragment, user, -1L, banWindow));
                banView.measure(0, 0);
                int banWidth = banView.getMeasuredWidth();
                int banHeight = banView.getMeasuredHeight();
                int[] rowLocation = new int[2];
                int[] listLocation = new int[2];
                listener.fragment.containerView.getLocationInWindow(listLocation);
                anchor.getLocationInWindow(rowLocation);
                // Uses the same offset formulas as the menu, but the side is chosen by comparing
                // against half the container height, not against the popup's height.
                int rowOffsetY = rowLocation[1] - listLocation[1];
                int rowOffsetX = (anchor.getMeasuredWidth() - banWidth) / 2;
                // Below the row in the upper half of the list, above it in the lower half
                if (rowOffsetY < listener.fragment.containerView.getMeasuredHeight() / 2) {
                    // Example: with a container 1200 px tall and the row 500 px down, 500 < 600,
                    // so the y offset is 500 plus the row height.
                    banWindow.showAsDropDown(listener.fragment.anchorView, rowOffsetX, anchor.getMeasuredHeight() + rowOffsetY);
                } else {
                    banWindow.showAsDropDown(listener.fragment.anchorView, rowOffsetX, rowOffsetY - banHeight);
                }
                // Dismissing the menu leaves banWindow alone, since it is a separate popup that is
                // already shown.
                popupWindow.dismiss();
            }
        });
        blockButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // The dialog receives the target user and is shown through the parent fragment
                // manager with no tag.
                new BlockUserDialog(listener.fragment.getContext(), user).show(listener.fragment.getParentFragmentManager(), null);
                popupWindow.dismiss();
            }
        });
        unblockButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                StringBuilder sb = new StringBuilder();
                // Uses the same fields in the same order as the kick message; only the decoded
                // pieces differ.
                sb.append(StringDecoder.decode(-80751946575303L));
                StringBuilderHelper.appendText(sb, user.name, -80348219649479L);
                StringBuilderHelper.appendText(sb, user.url, -80447003897287L);
                StringBuilderHelper.appendText(sb, user.email, -80408349191623L);
                StringBuilderHelper.appendValue(sb, ChatRegistry.currentRoom.id, -80507133439431L);
                StringBuilderHelper.appendText(sb, ChatRegistry.currentUser.name, -81155673501127L);
                SocketService.SocketClient.send(sb.append(ChatRegistry.currentUser.url)
                        .append(StringDecoder.decode(-81117018795463L)).toString());
                popupWindow.dismiss();
            }
        });
        // ClearTextListener never reads the target user; its message uses only the local user's
        // name and the room id.
        clearTextButton.setOnClickListener(new ClearTextListener(popupWindow));
        pullMicButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                StringBuilder sb = new StringBuilder();
                // Pull mic, update time, talk open, pull except and pull everyone all send the
                // target name, local user name, room id and the target's rank from
                // ChatRegistry.getUserRank, in that order. Only the decoded head and tail pieces
                // tell them apart.
                sb.append(StringDecoder.decode(-80855025790407L));
                StringBuilderHelper.appendText(sb, user.name, -80970989907399L);
                StringBuilderHelper.appendText(sb, ChatRegistry.currentUser.name, -81069774155207L);
                StringBuilderHelper.appendValue(sb, ChatRegistry.currentRoom.id, -81031119449543L);
                SocketService.SocketClient.send(sb.append(ChatRegistry.getUserRank(user.name))
                        .append(StringDecoder.decode(-81679659511239L)).toString());
                popupWindow.dismiss();
            }
        });
        warningButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // The warning dialog receives only the target's name, not the RoomUser.
                new SendWarningDialogFragment(listener.fragment.getContext(), user.name).show(listener.fragment.getParentFragmentManager(), null);
                popupWindow.dismiss();
            }
        });
        updateTimeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                StringBuilder sb = new StringBuilder();
                sb.append(StringDecoder.decode(-81641004805575L));
                StringBuilderHelper.appendText(sb, user.name, -81907292777927L);
                StringBuilderHelper.appendText(sb, ChatRegistry.currentUser.name, -81868638072263L);
                StringBuilderHelper.appendValue(sb, ChatRegistry.currentRoom.id, -81417666506183L);
                SocketService.SocketClient.send(sb.append(ChatRegistry.getUserRank(user.name))
                        .append(StringDecoder.decode(-81379011800519L)).toString());
                popupWindow.dismiss();
            }
        });
        talkOpenButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                StringBuilder sb = new StringBuilder();
                sb.append(StringDecoder.decode(-78776261619143L));
                StringBuilderHelper.appendText(sb, user.name, -79454866451911L);
                StringBuilderHelper.appendText(sb, ChatRegistry.currentUser.name, -79553650699719L);
                StringBuilderHelper.appendValue(sb, ChatRegistry.currentRoom.id, -79514995994055L);
                SocketService.SocketClient.send(sb.append(ChatRegistry.getUserRank(user.name))
                        .append(StringDecoder.decode(-79613780241863L)).toString());
                popupWindow.dismiss();
            }
        });
        pullMicExceptButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                StringBuilder sb = new StringBuilder();
                sb.append(StringDecoder.decode(-79712564489671L));
                StringBuilderHelper.appendText(sb, user.name, -79364672138695L);
                StringBuilderHelper.appendText(sb, ChatRegistry.currentUser.name, -79326017433031L);
                StringBuilderHelper.appendValue(sb, ChatRegistry.currentRoom.id, -79424801680839L);
                SocketService.SocketClient.send(sb.append(ChatRegistry.getUserRank(user.name))
                        .append(StringDecoder.decode(-79386146975175L)).toString());
                popupWindow.dismiss();
            }
        });
        pullMicEveryoneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                StringBuilder sb = new StringBuilder();
                sb.append(StringDecoder.decode(-80034687036871L));
                StringBuilderHelper.appendText(sb, user.name, -80262320303559L);
                StringBuilderHelper.appendText(sb, ChatRegistry.currentUser.name, -80223665597895L);
                StringBuilderHelper.appendValue(sb, ChatRegistry.currentRoom.id, -79772694031815L);
                SocketService.SocketClient.send(sb.append(ChatRegistry.getUserRank(user.name))
                        .append(StringDecoder.decode(-79734039326151L)).toString());
                popupWindow.dismiss();
            }
        });
        // Closes the popup held in the fragment's popupWindow field, which is a different object
        // from the local menu popupWindow; the menu popup is never stored there.
        listener.fragment.popupWindow.dismiss();
    }

    /**
     * Each row click gets a listener fixed to one target user and one row view.
     */
    public UserMenuListener(UsersFragmentListener listener, RoomUser user, View anchor) {
        this.listener = listener;
        this.user = user;
        this.anchor = anchor;
    }
}
