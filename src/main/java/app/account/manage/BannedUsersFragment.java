/*
 * Shows the current room's ban list in a RecyclerView, split into categories chosen with a radio
 * group. onCreateView finds the views, applies the theme colors, shows the list only to users who
 * can ban, and wires up a BannedUserAdapter. Every load goes through BanListLoader, whose callback
 * stores the full list in bannedUsers, lets filterUsers copy the entries of one ban type into the
 * adapter, and records that mode in banMode. onResume reapplies the colors, so it relies on the
 * views that onCreateView assigned.
 */
package app.account.manage;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.chat.settings.BanEntry;
import app.chat.ui.ChatRegistry;
import app.chat.ui2.BannedUserAdapter;
import app.lobby.BanListLoader;
import strings.StringDecoder;

import com.soldeza.chat.R;

import java.util.ArrayList;

public class BannedUsersFragment extends Fragment {

    public RecyclerView bannedUsersView;
    public RelativeLayout toolView;

    public BannedUserAdapter bannedUsersAdapter;
    public ArrayList<BanEntry> bannedUsers = new ArrayList<>();
    public View topBorder;
    public RelativeLayout bannedUsersContainer;
    /**
     * Starts as a decoded default and is overwritten by each load callback with the mode just
     * shown.
     */
    public String banMode = StringDecoder.decode(-180399482809799L);

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_banned_users, container, false);

        bannedUsersView = view.findViewById(R.id.banned_users_view);
        toolView = view.findViewById(R.id.tool);
        TextView permText = view.findViewById(R.id.perm_text);
        RelativeLayout bannedUsersSection = view.findViewById(R.id.banned_users_section);
        topBorder = view.findViewById(R.id.top_border);
        bannedUsersContainer = view.findViewById(R.id.banned_users_container);
        // Must run after the three fields above are assigned, because applyColors uses toolView,
        // topBorder and bannedUsersContainer.
        applyColors();
        // Only visibility depends on the permission; the adapter and the ban loads below are set
        // up either way.
        if (ChatRegistry.currentUser.permissions.canBan) {
            bannedUsersSection.setVisibility(View.VISIBLE);
            permText.setVisibility(View.GONE);
        } else {
            bannedUsersSection.setVisibility(View.GONE);
            permText.setVisibility(View.VISIBLE);
        }
        bannedUsersView.setHasFixedSize(true);
        bannedUsersAdapter = new BannedUserAdapter(getContext());
        RecyclerView.LayoutManager bannedUsersLayoutManager = new LinearLayoutManager(getContext());
        bannedUsersView.setLayoutManager(bannedUsersLayoutManager);
        bannedUsersView.setAdapter(bannedUsersAdapter);

        // Initial load for the room: its callback filters by one decoded type before the radio
        // listener exists.
        new BanListLoader(getContext(), ChatRegistry.currentRoom.id, new BanListLoader.BansCallback() {
            @Override
            public void onBansLoaded(ArrayList<BanEntry> tags) {
                // The full list must be stored first, because filterUsers reads
                // fragment.bannedUsers and not the loader's list.
                bannedUsers = tags;
                // The adapter gets a new filtered list rather than an edited one, so the full
                // notifyDataSetChanged below is needed.
                bannedUsersAdapter.users = filterUsers(BannedUsersFragment.this, StringDecoder.decode(-178436682755527L));
                bannedUsersAdapter.notifyDataSetChanged();
                banMode = StringDecoder.decode(-178423797853639L);
            }
        });

        RadioGroup bannedCategory = view.findViewById(R.id.banned);
        bannedCategory.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedID) {
                // Each category change reloads the whole list from BanListLoader; the two branches
                // differ only in the decoded type they filter by and the mode they record.
                if (checkedID == R.id.banned_pcs) {
                    new BanListLoader(getContext(), ChatRegistry.currentRoom.id, new BanListLoader.BansCallback() {
                        @Override
                        public void onBansLoaded(ArrayList<BanEntry> tags) {
                            bannedUsers = tags;
                            bannedUsersAdapter.users = filterUsers(BannedUsersFragment.this, StringDecoder.decode(-178410912951751L));
                            bannedUsersAdapter.notifyDataSetChanged();
                            banMode = StringDecoder.decode(-178398028049863L);
                        }
                    });
                } else {
                    new BanListLoader(getContext(), ChatRegistry.currentRoom.id, new BanListLoader.BansCallback() {
                        @Override
                        public void onBansLoaded(ArrayList<BanEntry> tags) {
                            bannedUsers = tags;
                            bannedUsersAdapter.users = filterUsers(BannedUsersFragment.this, StringDecoder.decode(-178522582101447L));
                            bannedUsersAdapter.notifyDataSetChanged();
                            banMode = StringDecoder.decode(-178509697199559L);
                        }
                    });
                }

                // Runs as soon as the loader is created, apart from the callback, which notifies
                // again once the filtered list is in place.
                bannedUsersAdapter.notifyDataSetChanged();

            }
        });
        // The listener is registered above, so checking this button fires onCheckedChanged and
        // starts the banned_pcs load, unless the layout already has it checked.
        RadioButton pcs = view.findViewById(R.id.banned_pcs);
        pcs.setChecked(true);

        // Hands the adapter a listener that holds this fragment.
        bannedUsersAdapter.listener = new BanActionListener(this);

        return view;
    }

    @Override
    public final void onResume() {
        super.onResume();
        applyColors();
    }

    public final void applyColors() {
        // Color.parseColor throws IllegalArgumentException if a theme string is not a parsable
        // color.
        toolView.setBackgroundColor(Color.parseColor(ChatRegistry.roomSettings.theme.toolbarColor));
        topBorder.setBackgroundColor(Color.parseColor(ChatRegistry.roomSettings.theme.primaryColor));
        bannedUsersContainer.setBackgroundColor(Color.parseColor(ChatRegistry.roomSettings.theme.backgroundColor));
    }


    // Get the loaded users whose ban type equals the given one
    public static ArrayList filterUsers(BannedUsersFragment fragment, String banType) {
        // Uses equals on each entry's type, so a null type throws a NullPointerException, and an
        // empty list gives an empty result; with types A, B, A and banType A, the two A entries
        // come back in load order.
        ArrayList<BanEntry> allUsers = new ArrayList<>();
        for (BanEntry user : fragment.bannedUsers) {
            if (user.type.equals(banType)) {
                allUsers.add(user);
            }
        }
        return allUsers;
    }

}
