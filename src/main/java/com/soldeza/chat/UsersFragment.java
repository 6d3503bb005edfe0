/*
 * Shows the room's users in a RecyclerView backed by one static list. UserStateUpdater and
 * setUserIgnored update that list while holding its lock. Also provides helpers for the row menus:
 * a seconds-to-text formatter, a factory for ban listeners and a sort that puts users with a
 * nonzero micQueuePlace first. The anchor and container views found in onCreateView are what
 * UserMenuListener uses to place its popups, so they are null until the view is created.
 */
package com.soldeza.chat;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import app.chat.ui2.UsersAdapter;
import app.chat.settings.RoomUser;
import strings.StringDecoder;
import util.StringBuilderHelper;
import app.chat.ui.ArgChecker;
import app.chat.ui.TimedBanClickListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class UsersFragment extends Fragment {
    /**
     * Static, so every instance shares one list and it survives fragment recreation; the writers
     * in this file synchronize on it.
     */
    public static ArrayList<RoomUser> users = new ArrayList<>();
    public UsersAdapter adapter;
    public PopupWindow popupWindow;
    public View anchorView;
    public RelativeLayout containerView;

    public static String formatDuration(int totalSeconds) {
        ArgChecker.checkValue(totalSeconds, StringDecoder.decode(-82757696302535L));
        String prefix = StringDecoder.decode(-82873660419527L);
        // Example: 93784 seconds gives days 1, hours 2, minutes 3 and seconds 4, since 93784 -
        // 86400 = 7384, 7384 - 7200 = 184 and 184 - 180 = 4.
        int days = totalSeconds / 86400;
        int afterDays = totalSeconds - 86400 * days;
        int hours = afterDays / 3600;
        int afterHours = afterDays - hours * 3600;
        int minutes = afterHours / 60;
        int seconds = afterHours - minutes * 60;
        // Each nonzero part is appended with its own decoded piece and each zero part with
        // another; the text is rebuilt through builderOf after every part.
        String text = StringBuilderHelper.builderOf(StringBuilderHelper.builderOf(StringBuilderHelper.builderOf(StringBuilderHelper.builderOf(prefix)
                .append(days != 0 ? StringDecoder.decode(-82869365452231L) + days : StringDecoder.decode(-82839300681159L)).toString())
                .append(hours != 0 ? StringDecoder.decode(-82835005713863L) + hours : StringDecoder.decode(-82938084928967L)).toString())
                .append(minutes != 0 ? StringDecoder.decode(-82933789961671L) + minutes : StringDecoder.decode(-82903725190599L)).toString())
                .append(seconds != 0 ? StringDecoder.decode(-82899430223303L) + seconds : StringDecoder.decode(-83011099372999L)).toString();
        // The finished text is compared with one decoded constant and replaced by another decoded
        // constant when they are equal.
        return text.equals(StringDecoder.decode(-83006804405703L)) ? StringDecoder.decode(-83002509438407L) : text;
    }

    /**
     * Builds a TimedBanClickListener from the target user, the ban length in seconds (or -1) and
     * the ban popup.
     */
    public static TimedBanClickListener createBanClickListener(UsersFragment usersFragment, RoomUser user, long seconds, PopupWindow popupWindow) {
        return new TimedBanClickListener(user, seconds, popupWindow);
    }

    // Sorts by state ascending, then moves users with state 0 behind all others
    public static void sortUsers(ArrayList<RoomUser> list) {
        Collections.sort(list, new Comparator() {
            @Override
            public final int compare(Object first, Object second) {
                // Example: places 0, 2, 1, 0, 3 sort to 0, 0, 1, 2, 3 and then become 1, 2, 3, 0,
                // 0. Collections.sort is stable, so users with equal places keep their earlier
                // order.
                return ((RoomUser) first).micQueuePlace - ((RoomUser) second).micQueuePlace;
            }
        });
        ArrayList idleUsers = new ArrayList();
        ArrayList activeUsers = new ArrayList();
        // The split keeps the sorted order within each group, so any negative places stay in the
        // active group, ahead of 1.
        for (RoomUser next : list) {
            if (next.micQueuePlace == 0) {
                idleUsers.add(next);
            } else {
                activeUsers.add(next);
            }
        }
        // The list is cleared and refilled in place, so holders of this list see the new order;
        // UserStateUpdater holds the list's lock around this call.
        list.clear();
        list.addAll(activeUsers);
        list.addAll(idleUsers);
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View root = layoutInflater.inflate(R.layout.fragment_users, viewGroup, false);
        RecyclerView recyclerView = root.findViewById(R.id.users_list);
        this.anchorView = root.findViewById(R.id.popup_anchor);
        this.containerView = root.findViewById(R.id.users_container);
        // The adapter is built over the static users list, and its listener wraps this fragment
        // for the row menus.
        UsersAdapter usersAdapter = new UsersAdapter(getContext(), users);
        this.adapter = usersAdapter;
        recyclerView.setLayoutManager(new LinearLayoutManagerWrapper());
        recyclerView.setAdapter(usersAdapter);
        this.adapter.listener = new UsersFragmentListener(this);
        return root;
    }

    @Override
    public final void onDestroy() {
        // Dismissing here keeps a popup held in this field from staying up after the fragment is
        // destroyed.
        PopupWindow popupWindow = this.popupWindow;
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
        super.onDestroy();
    }

    public final void setUserIgnored(String name, boolean ignored) {
        synchronized (users) {
            for (int i = 0; i < users.size(); i++) {
                // Every entry with that name gets enabled set to the ignored argument;
                // notifyDataSetChanged runs after the lock is released.
                if (users.get(i).name.equals(name)) {
                    users.get(i).enabled = ignored;
                }
            }
        }
        this.adapter.notifyDataSetChanged();
    }

    public final void refreshUsers() {
        this.adapter.notifyDataSetChanged();
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    /**
     * Holds the fragment so that UserMenuListener can reach its context, inflater, views and popup
     * field.
     */
    public static final class UsersFragmentListener implements UsersAdapter.UserActionListener {
        public final UsersFragment fragment;

        public UsersFragmentListener(UsersFragment usersFragment) {
            this.fragment = usersFragment;
        }
    }
}
