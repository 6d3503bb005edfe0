/*
 * Handles a tap on a user list row by building a popup of actions for that user and showing it
 * near the row. It looks up the tapped user through the host cast to UsersFragmentListener, stores
 * the popup on the fragment, sets each button's visibility from the target's fields and
 * ChatRegistry.currentUser, places the popup using the fragment's container and anchor views, then
 * attaches one listener per button. fragment.adapter and UsersFragment.users must list users in
 * the same order, since both are read at the same position.
 */
package app.chat.ui2;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.RecyclerView;

import com.soldeza.chat.AppendButtonTextClickListener;
import com.soldeza.chat.BanUserClickListener;
import com.soldeza.chat.UnignoreUserClickListener;
import com.soldeza.chat.IgnoreUserClickListener;
import com.soldeza.chat.OpenProfileClickListener;
import com.soldeza.chat.PrivateChatClickListener;
import com.soldeza.chat.R;
import com.soldeza.chat.ReportUserClickListener;
import com.soldeza.chat.UserMenuListener;
import com.soldeza.chat.UsersFragment;
import com.soldeza.chat.UsersFragment.UsersFragmentListener;

import app.chat.settings.RoomUser;
import strings.StringDecoder;
import app.chat.ui.ChatRegistry;

public final class UserListItemClickListener implements View.OnClickListener {
    /**
     * Holds the row's view holder, whose getBindingAdapterPosition() gives the position used below.
     */
    public final UsersAdapter.UserViewHolder holder;
    /**
     * Supplies the row's window position and measured size for placement; the popup itself is
     * anchored to the fragment's anchorView.
     */
    public final View anchorView;
    /**
     * Null makes every tap a no-op; otherwise it must be a UsersFragmentListener.
     */
    public final UsersAdapter.UserActionListener host;

    public UserListItemClickListener(UsersAdapter.UserViewHolder holder, UsersAdapter.UserActionListener host, View anchorView) {
        this.holder = holder;
        this.host = host;
        this.anchorView = anchorView;
    }

    @Override
    public void onClick(View userView) {
        if (host != null) {
            int position = holder.getBindingAdapterPosition();
            if (position != RecyclerView.NO_POSITION) {
                // Throws ClassCastException if the host is any other UserActionListener.
                UsersFragment.UsersFragmentListener outerHost = (UsersFragmentListener) this.host;
                // su comes from fragment.adapter, while the name button below reads
                // UsersFragment.users at the same position.
                RoomUser su = outerHost.fragment.adapter.getItem(position);


                // Stored on the fragment, replacing whatever popup reference it held, so fragment
                // code works on the newest popup.
                outerHost.fragment.popupWindow = new PopupWindow(outerHost.fragment.getContext());

                final View popupView = outerHost.fragment.getLayoutInflater().inflate(R.layout.user_list_popup, null);

                outerHost.fragment.popupWindow.setContentView(popupView);

                outerHost.fragment.popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
                outerHost.fragment.popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);

                outerHost.fragment.popupWindow.setOutsideTouchable(true);
                outerHost.fragment.popupWindow.setFocusable(true);
                popupView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);

                Button nameBtn = popupView.findViewById(R.id.name);
                Button privateChatBtn = popupView.findViewById(R.id.private_chat);
                Button viewProfileBtn = popupView.findViewById(R.id.view_profile);
                Button adminMenuBtn = popupView.findViewById(R.id.admin_menu);
                Button serverBanBtn = popupView.findViewById(R.id.server_ban);
                Button ignoreBtn = popupView.findViewById(R.id.ignore);
                Button cancelIgnoreBtn = popupView.findViewById(R.id.cancel_ignore);
                Button repBtn = popupView.findViewById(R.id.rep);

                // Name plus a decoded suffix; this button is handed to its own click listener
                // further down.
                nameBtn.setText(UsersFragment.users.get(position).name + StringDecoder.decode(-82293839834567L));
                nameBtn.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
                nameBtn.setVisibility(View.VISIBLE);
                privateChatBtn.setVisibility(View.VISIBLE);

                // enabled true shows cancel-ignore instead of ignore; exactly one of the two is
                // visible after this step.
                if (su.enabled) {
                    cancelIgnoreBtn.setVisibility(View.VISIBLE);
                    ignoreBtn.setVisibility(View.GONE);
                } else {
                    cancelIgnoreBtn.setVisibility(View.GONE);
                    ignoreBtn.setVisibility(View.VISIBLE);
                }


                // su.userType must parse as an int, or NumberFormatException ends the click. A
                // value of 1 or more offers the profile.
                if (Integer.parseInt(su.userType) >= 1) {
                    viewProfileBtn.setVisibility(View.VISIBLE);
                } else {
                    viewProfileBtn.setVisibility(View.GONE);
                }

                // privateMuted equal to 1 hides private chat whatever the target.
                if (ChatRegistry.currentUser.privateMuted == 1) {
                    privateChatBtn.setVisibility(View.GONE);
                } else {
                    privateChatBtn.setVisibility(View.VISIBLE);
                }


                // A role of 2 or more sees the admin menu.
                if (ChatRegistry.currentUser.role >= 2) {
                    adminMenuBtn.setVisibility(View.VISIBLE);
                } else {
                    adminMenuBtn.setVisibility(View.GONE);
                }

                // Server ban needs a current role of 8 or 9 and not below the target's: 8
                // against 9 hides it, 9 against 9 shows it.
                if ((ChatRegistry.currentUser.role != 8 && ChatRegistry.currentUser.role != 9) || ChatRegistry.currentUser.role < su.role)
                    serverBanBtn.setVisibility(View.GONE);
                else
                    serverBanBtn.setVisibility(View.VISIBLE);


                // Exact, case-sensitive name match; on the own entry every action but the profile
                // is hidden.
                if (su.name.equals(ChatRegistry.currentUser.name)) {
                    privateChatBtn.setVisibility(View.GONE);
                    adminMenuBtn.setVisibility(View.GONE);
                    serverBanBtn.setVisibility(View.GONE);
                    nameBtn.setVisibility(View.GONE);

                    cancelIgnoreBtn.setVisibility(View.GONE);
                    ignoreBtn.setVisibility(View.GONE);
                    repBtn.setVisibility(View.GONE);

                    // Nothing left to offer on the own entry without a profile
                    if (Integer.parseInt(su.userType) < 1) {
                        // Returning here leaves the popup stored on the fragment but never shown
                        // and with no listeners attached.
                        viewProfileBtn.setVisibility(View.GONE);
                        return;
                    } else {
                        viewProfileBtn.setVisibility(View.VISIBLE);
                    }
                }

                // Measured again after all visibility changes so the size counts only visible
                // buttons.
                popupView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
                int popupWidth = popupView.getMeasuredWidth();
                int popupHeight = popupView.getMeasuredHeight();

                int location[] = new int[2];
                int containerLoc[] = new int[2];

                outerHost.fragment.containerView.getLocationInWindow(containerLoc);
                anchorView.getLocationInWindow(location);

                int diff = location[1] - containerLoc[1];

                int xoff = (anchorView.getMeasuredWidth() - popupWidth) / 2;

                // Offsets are from the bottom of fragment.anchorView. Near the container top the
                // offset is diff plus the row height, e.g. diff 100 and row 120 give 220;
                // otherwise it is diff minus popup height, e.g. diff 600 and popup 400 give 200.
                if (diff <= popupHeight) {
                    outerHost.fragment.popupWindow.showAsDropDown(outerHost.fragment.anchorView, xoff, diff + anchorView.getMeasuredHeight());
                } else {
                    outerHost.fragment.popupWindow.showAsDropDown(outerHost.fragment.anchorView, xoff, ((location[1]) - (containerLoc[1])) - popupHeight);
                }
                // Listeners attach after showing and capture su and position from this tap.
                ignoreBtn.setOnClickListener(new IgnoreUserClickListener(outerHost, su));
                cancelIgnoreBtn.setOnClickListener(new UnignoreUserClickListener(outerHost, su));
                repBtn.setOnClickListener(new ReportUserClickListener(outerHost));
                viewProfileBtn.setOnClickListener(new OpenProfileClickListener(outerHost, su));
                nameBtn.setOnClickListener(new AppendButtonTextClickListener(outerHost, nameBtn));
                privateChatBtn.setOnClickListener(new PrivateChatClickListener(outerHost, su, position));
                serverBanBtn.setOnClickListener(new BanUserClickListener(outerHost, su));
                adminMenuBtn.setOnClickListener(new UserMenuListener(outerHost, su, anchorView));
            }
        }
    }
}
