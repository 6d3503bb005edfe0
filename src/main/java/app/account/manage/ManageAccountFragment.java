/*
 * Shows the current room's accounts in a RecyclerView, with per-role tallies and checkboxes that
 * filter the view by role. The list is loaded through AccountListLoader when the view is built,
 * and again on resume. The resume load runs a pending add, and a successful edit result (request
 * 8) triggers another reload. Filtering keeps filteredAccounts as the union of the checked roles,
 * with activeFilterCount as the number of checked boxes. When that count drops to zero, the
 * adapter goes back to the full list. The public lists, counts and views are also changed in place
 * by DeleteAccountClickListener through AccountActionHandler.
 */
package app.account.manage;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.chat.settings.AccountInfo;
import app.chat.settings.RoomUser;
import app.chat.ui.ChatRegistry;
import app.chat.ui2.AccountManageAdapter;
import app.lobby.AccountListLoader;

import com.soldeza.chat.ChatCache;
import com.soldeza.chat.R;
import com.soldeza.chat.RoomManage.AddAccountActivity;
import com.soldeza.chat.socket.SocketService.SocketClient;

import strings.StringDecoder;
import util.StringBuilderHelper;

import java.util.ArrayList;

public class ManageAccountFragment extends Fragment implements AccountListLoader.AccountsLoadedCallback {
    public AccountManageAdapter accountAdapter;
    /**
     * The full list for the room, or null until a load completes. After a load, the adapter points
     * at this same object while no filter is active.
     */
    public ArrayList<AccountInfo> accounts;
    public RelativeLayout containerLayout;
    public RelativeLayout loadingLayout;
    public CheckBox superAdminCheckBox, masterCheckBox, memberCheckBox, adminCheckBox;
    /**
     * The tallies are member for role 1, admin for role 2, super admin for role 3 and master for
     * roles 4 to 6. Every reload and every delete resets them to zero and recounts them.
     */
    public int memberCount = 0, adminCount = 0, superAdminCount = 0, masterCount = 0;
    public TextView totalText;
    /**
     * Accounts of every checked role, kept in the order they were added. removeFilteredByRole
     * replaces this list with a new object, so code must read the field at use time rather than
     * keep a reference.
     */
    public ArrayList<AccountInfo> filteredAccounts = new ArrayList<>();
    /**
     * This counts checkboxes, not roles. The master box adds three roles but only one to this
     * count, so zero means no box is checked.
     */
    public int activeFilterCount = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_manage_account, parent, false);
        RecyclerView recyclerView = view.findViewById(R.id.accounts_list_view);
        totalText = view.findViewById(R.id.total);
        memberCheckBox = view.findViewById(R.id.member_checkbox);
        adminCheckBox = view.findViewById(R.id.admin_checkbox);
        superAdminCheckBox = view.findViewById(R.id.super_admin_checkbox);
        masterCheckBox = view.findViewById(R.id.master_checkbox);
        ImageView addAccount = view.findViewById(R.id.add_account);
        RelativeLayout manageAccountSection = view.findViewById(R.id.manage_account_section);
        TextView permText = view.findViewById(R.id.perm_text);
        containerLayout = view.findViewById(R.id.account_manage_container);
        loadingLayout = view.findViewById(R.id.loading);
        // Color.parseColor throws IllegalArgumentException if the theme's color string can't be
        // parsed.
        containerLayout.setBackgroundColor(Color.parseColor(ChatRegistry.roomSettings.theme.backgroundColor));
        // With no current user, neither view's visibility is set, so the layout's defaults apply.
        if (ChatRegistry.currentUser != null) {
            if (ChatRegistry.currentUser.permissions.canPin) {
                manageAccountSection.setVisibility(View.VISIBLE);
                permText.setVisibility(View.GONE);
            } else {
                manageAccountSection.setVisibility(View.GONE);
                permText.setVisibility(View.VISIBLE);
            }
        }

        accountAdapter = new AccountManageAdapter(getContext());
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(accountAdapter);

        // The room id decides which accounts load. The result arrives in this callback, and the
        // loader instance is not kept.
        new AccountListLoader(getContext(), ChatRegistry.currentRoom.id, new AccountListLoader.AccountsLoadedCallback() {
            @Override
            public void onAccountsLoaded(ArrayList<AccountInfo> accountList) {
                // The field and the adapter share one list object, so removals made through
                // accounts also show in the adapter's data.
                accounts = accountList;
                accountAdapter.accounts = accountList;
                accountAdapter.notifyDataSetChanged();
                totalText.setText(StringDecoder.decode(-181516174306759L) + accounts.size() + StringDecoder.decode(-181610663587271L));
                // Reset before counting: the pager may make this view again on the same instance,
                // which keeps the tallies of the last load.
                memberCount = 0;
                adminCount = 0;
                superAdminCount = 0;
                masterCount = 0;
                for (AccountInfo account : accounts) {
                    if (account.role == 1) memberCount++;
                    if (account.role == 2) adminCount++;
                    if (account.role == 3) superAdminCount++;
                    if (account.role >= 4 && account.role <= 6) masterCount++;
                }
                // setText does not fire the check listeners, and those are only attached further
                // down.
                memberCheckBox.setText(StringDecoder.decode(-181602073652679L) + memberCount + StringDecoder.decode(-181559123979719L));
                adminCheckBox.setText(StringDecoder.decode(-181687972998599L) + adminCount + StringDecoder.decode(-181649318292935L));
                superAdminCheckBox.setText(StringDecoder.decode(-181640728358343L) + superAdminCount + StringDecoder.decode(-182280678485447L));
                masterCheckBox.setText(StringDecoder.decode(-182272088550855L) + masterCount + StringDecoder.decode(-182366577831367L));

                // The listeners are attached here, so they exist only after a first load. Each one
                // reads the accounts field when it fires, so later reloads also feed the filter.
                // For example, checking super admin and then member gives a filtered list of the
                // role 3 accounts followed by the role 1 accounts, with a count of 2. Unchecking
                // super admin leaves only role 1, and unchecking member brings the count to 0 and
                // the adapter back to the full list.
                superAdminCheckBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
                    if (isChecked) {
                        addFilteredByRole(ManageAccountFragment.this, 3, accounts);
                        activeFilterCount++;
                    } else {
                        removeFilteredByRole(ManageAccountFragment.this, 3);
                        activeFilterCount--;
                    }
                    // Without this, unchecking the last box would leave the adapter on an empty
                    // filtered list instead of showing everyone.
                    if (activeFilterCount == 0) {
                        accountAdapter.accounts = accounts;
                        accountAdapter.notifyDataSetChanged();
                    }
                });

                memberCheckBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
                    if (isChecked) {
                        addFilteredByRole(ManageAccountFragment.this, 1, accounts);
                        activeFilterCount++;
                    } else {
                        removeFilteredByRole(ManageAccountFragment.this, 1);
                        activeFilterCount--;
                    }
                    if (activeFilterCount == 0) {
                        accountAdapter.accounts = accounts;
                        accountAdapter.notifyDataSetChanged();
                    }
                });

                adminCheckBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
                    if (isChecked) {
                        addFilteredByRole(ManageAccountFragment.this, 2, accounts);
                        activeFilterCount++;
                    } else {
                        removeFilteredByRole(ManageAccountFragment.this, 2);
                        activeFilterCount--;
                    }
                    if (activeFilterCount == 0) {
                        accountAdapter.accounts = accounts;
                        accountAdapter.notifyDataSetChanged();
                    }
                });

                // roles 4 to 6 are all filtered as master
                masterCheckBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
                    if (isChecked) {
                        // Three role passes but a single increment, so activeFilterCount stays
                        // equal to the number of checked boxes.
                        addFilteredByRole(ManageAccountFragment.this, 4, accounts);
                        addFilteredByRole(ManageAccountFragment.this, 5, accounts);
                        addFilteredByRole(ManageAccountFragment.this, 6, accounts);
                        activeFilterCount++;
                    } else {
                        removeFilteredByRole(ManageAccountFragment.this, 4);
                        removeFilteredByRole(ManageAccountFragment.this, 5);
                        removeFilteredByRole(ManageAccountFragment.this, 6);
                        activeFilterCount--;
                    }
                    if (activeFilterCount == 0) {
                        accountAdapter.accounts = accounts;
                        accountAdapter.notifyDataSetChanged();
                    }
                });

                // The loading overlay is hidden only by this first load; the reloads below leave
                // it alone.
                loadingLayout.setVisibility(View.GONE);
            }
        });
        // The adapter's row actions use this handler to reach the fragment's public state, as
        // DeleteAccountClickListener does through owner.fragment.
        accountAdapter.listener = new AccountActionHandler(this);
        addAccount.setOnClickListener(v -> {
            // Any one of the four flags is enough to open the add screen. canPin, which decides
            // whether the section is shown, is not counted here.
            int permCount = 0;
            if (ChatRegistry.currentUser.permissions.canShare) permCount++;
            if (ChatRegistry.currentUser.permissions.canImport) permCount++;
            if (ChatRegistry.currentUser.permissions.canEdit) permCount++;
            if (ChatRegistry.currentUser.permissions.canExport) permCount++;
            if (permCount == 0) {
                Toast.makeText(getContext(), R.string.you_dont_have_permission, Toast.LENGTH_SHORT).show();
            } else {
                Intent intent = new Intent(getContext(), AddAccountActivity.class);
                startActivity(intent);
            }
        });
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // pendingAccount is static and outlives this instance. Clearing it stops a later fragment
        // from submitting an add that was left here.
        pendingAccount = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Passing this sends the result to onAccountsLoaded below, which does nothing unless
        // pendingAccount is set.
        new AccountListLoader(getContext(), ChatRegistry.currentRoom.id, this);
        // The theme background is applied again, so a color changed while the fragment was paused
        // shows on return.
        containerLayout.setBackgroundColor(Color.parseColor(ChatRegistry.roomSettings.theme.backgroundColor));
    }

    /**
     * Completes a pending add against a fresh list. It rejects a name already in the room, or a
     * same-named cached user with role of 6 or more. Otherwise it sends the add message and
     * updates the list, the total and the counts.
     */
    @Override
    public void onAccountsLoaded(ArrayList<AccountInfo> accountList) {
        if (pendingAccount == null) return;
        for (AccountInfo acc : accountList) {
            // The comparison uses toLowerCase in the default locale, so "Bob" and "bob" count as
            // the same name and the add is refused.
            if ((acc.name.toLowerCase()).equals(pendingAccount.name.toLowerCase())) {
                Toast.makeText(getContext(), StringDecoder.decode(-182654340640199L), Toast.LENGTH_LONG).show();
                return;
            }
        }
        // The loop holds the lock on the ChatCache.users list while reading it, so it won't run at
        // the same time as other code that locks that same list.
        synchronized (ChatCache.users) {
            for (RoomUser cachedUser : ChatCache.users) {
                if ((cachedUser.name.toLowerCase()).equals(pendingAccount.name.toLowerCase())) {
                    // A same-named cached user blocks the add only at role 6 or above. Lower roles
                    // fall through to the send.
                    if (cachedUser.role >= 6) {
                        Toast.makeText(getContext(), StringDecoder.decode(-182692995345863L), Toast.LENGTH_LONG).show();
                        return;
                    }
                }
            }
        }
        // The message is two decoded prefix parts, then role, name, password, permission flags,
        // lock status and room id, each added through a helper with its own key. The current
        // user's name and a decoded suffix end it. Its layout must stay in this order.
        StringBuilder msg = new StringBuilder()
                .append(StringDecoder.decode(-183569168674247L))
                .append(StringDecoder.decode(-183199801486791L));
        StringBuilderHelper.appendInt(msg, pendingAccount.role, -183161146781127L);
        StringBuilderHelper.appendString(msg, pendingAccount.name, -183259931028935L);
        StringBuilderHelper.appendString(msg, pendingAccount.password, -183221276323271L);
        StringBuilderHelper.appendString(msg, pendingAccount.permissionFlags, -183320060571079L);
        StringBuilderHelper.appendString(msg, pendingAccount.lockStatus, -183281405865415L);
        StringBuilderHelper.appendInt(msg, ChatRegistry.currentRoom.id, -183929945927111L);
        msg.append(ChatRegistry.currentUser.name);
        msg.append(StringDecoder.decode(-184028730174919L));

        SocketClient.send(msg.toString());
        Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.account_has_been_added), Toast.LENGTH_LONG).show();
        // The account is added to the freshly loaded list right after sending, without waiting for
        // a server reply. The fresh list then replaces both the field and the adapter's list.
        accountList.add(pendingAccount);
        accounts = accountList;
        accountAdapter.accounts = accountList;
        accountAdapter.notifyDataSetChanged();
        totalText.setText(StringDecoder.decode(-182727355084231L) + accounts.size() + StringDecoder.decode(-183371600178631L));
        memberCount = 0;
        adminCount = 0;
        superAdminCount = 0;
        masterCount = 0;
        for (AccountInfo account : accounts) {
            if (account.role == 1) memberCount++;
            if (account.role == 2) adminCount++;
            if (account.role == 3) superAdminCount++;
            if (account.role >= 4 && account.role <= 6) masterCount++;
        }
        memberCheckBox.setText(StringDecoder.decode(-183363010244039L) + memberCount + StringDecoder.decode(-183457499524551L));
        adminCheckBox.setText(StringDecoder.decode(-183448909589959L) + adminCount + StringDecoder.decode(-183547693837767L));
        superAdminCheckBox.setText(StringDecoder.decode(-183539103903175L) + superAdminCount + StringDecoder.decode(-183491859262919L));
        masterCheckBox.setText(StringDecoder.decode(-183483269328327L) + masterCount + StringDecoder.decode(-183577758608839L));
        // Cleared only after a successful send, so the early returns above leave the pending
        // account in place for the next resume.
        pendingAccount = null;
    }


    /**
     * Adds every account of the given role that isn't already in filteredAccounts, comparing by
     * id, and keeps the source order. It then points the adapter at filteredAccounts, even when
     * nothing was added. For example, with accounts ids 1 to 3 having roles 3, 1 and 3, role 3
     * adds ids 1 and 3, and a second call for role 3 adds nothing.
     */
    public static void addFilteredByRole(ManageAccountFragment fragment, int role, ArrayList<AccountInfo> accounts) {
        for (AccountInfo account : accounts) {
            boolean alreadyInFilteredAccounts = false;

            for (AccountInfo filteredAccount : fragment.filteredAccounts) {
                // Matching on id rather than on the object keeps an account from being listed
                // twice, even when the same role is added again.
                if (filteredAccount.id == account.id) {
                    alreadyInFilteredAccounts = true;
                    break;
                }
            }

            if (!alreadyInFilteredAccounts && account.role == role) {
                fragment.filteredAccounts.add(account);
            }
        }
        fragment.accountAdapter.accounts = fragment.filteredAccounts;
        fragment.accountAdapter.notifyDataSetChanged();
    }

    /**
     * Builds a new list without the given role and installs it as both filteredAccounts and the
     * adapter's list. The old list object is no longer changed.
     */
    public static void removeFilteredByRole(ManageAccountFragment fragment, int role) {
        ArrayList<AccountInfo> updatedList = new ArrayList<>();
        for (AccountInfo account : fragment.filteredAccounts) {
            if (account.role != role) {
                updatedList.add(account);
            }
        }
        fragment.filteredAccounts = updatedList;

        fragment.accountAdapter.accounts = updatedList;
        fragment.accountAdapter.notifyDataSetChanged();
    }

    /**
     * Static, so its value is shared by every instance of this fragment. onResume only submits it
     * through onAccountsLoaded.
     */
    public static AccountInfo pendingAccount = null;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request code 8 is the one EditAccountClickListener passes to startActivityForResult.
        // Other codes, and results other than RESULT_OK, trigger no reload.
        if (requestCode == 8) {
            if (resultCode == Activity.RESULT_OK) {
                // This reload rebuilds the list, the total and the tallies. It attaches no new
                // checkbox listeners: the ones set on the first load read the accounts field, so
                // they pick up this list too.
                new AccountListLoader(getContext(), ChatRegistry.currentRoom.id, new AccountListLoader.AccountsLoadedCallback() {
                    @Override
                    public void onAccountsLoaded(ArrayList<AccountInfo> accountList) {
                        accounts = accountList;
                        accountAdapter.accounts = accountList;
                        accountAdapter.notifyDataSetChanged();
                        totalText.setText(StringDecoder.decode(-182912038677959L) + accounts.size() + StringDecoder.decode(-182869089004999L));
                        memberCount = 0;
                        adminCount = 0;
                        superAdminCount = 0;
                        masterCount = 0;
                        for (AccountInfo account : accounts) {
                            if (account.role == 1) memberCount++;
                            if (account.role == 2) adminCount++;
                            if (account.role == 3) superAdminCount++;
                            if (account.role >= 4 && account.role <= 6) masterCount++;
                        }
                        memberCheckBox.setText(StringDecoder.decode(-182997938023879L) + memberCount + StringDecoder.decode(-182954988350919L));
                        adminCheckBox.setText(StringDecoder.decode(-182946398416327L) + adminCount + StringDecoder.decode(-183045182664135L));
                        superAdminCheckBox.setText(StringDecoder.decode(-183036592729543L) + superAdminCount + StringDecoder.decode(-182577031228871L));
                        masterCheckBox.setText(StringDecoder.decode(-182568441294279L) + masterCount + StringDecoder.decode(-182525491621319L));
                    }
                });
            }
        }

    }
}
