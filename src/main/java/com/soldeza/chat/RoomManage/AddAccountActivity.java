/*
 * Builds a form for a new room account. It applies the chat language and theme colors, and offers
 * only the role choices that the current user's permission flags allow. Picking a role presets
 * fifteen permission checkboxes. On Add, it checks the username and password lengths, packs the
 * checkbox states into a string of 0 and 1 characters, stores a new AccountInfo in
 * ManageAccountFragment.pendingAccount, and leaves the screen. Back and Cancel clear that static
 * field instead. Nothing is sent over the network from this screen; the result travels only
 * through pendingAccount.
 */
package com.soldeza.chat.RoomManage;

import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.soldeza.chat.R;

import app.chat.ui2.UsersAdapter;

import base.BaseActivity;

import app.chat.ui.ChatRegistry;

import app.account.manage.ManageAccountFragment;

import app.chat.settings.AccountInfo;
import app.chat.settings.Choice;

import strings.StringDecoder;

import java.util.ArrayList;
import java.util.Locale;

public class AddAccountActivity extends BaseActivity {
    /**
     * Set in onCreate to the screen being created, so it refers to the most recently created
     * instance.
     */
    public static AddAccountActivity instance;
    public TextView usernameView;
    public TextView passwordView;
    public Spinner userTypeSpinner;
    public CheckBox lockCheckBox;
    /**
     * Filled in onCreate with fifteen checkbox ids. The order matters: index i becomes the i-th
     * character of permissionFlags, and roles 2 and 3 enable only the first 6 or 8 entries.
     */
    public int [] permissionIds;

    /**
     * Backs the spinner adapter. Choices are added in role order 1 to 5, skipping any the current
     * user may not grant, so a spinner position is not the same as a role number.
     */
    public ArrayList<Choice> userTypes = new ArrayList<Choice>();

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // The locale is applied before super.onCreate and setContentView so that the inflated
        // layout and resource strings use ChatRegistry.languageCode.
        Locale locale = new Locale(ChatRegistry.languageCode);
        // Locale.setDefault changes the default for the whole process, not only this screen, so
        // later default-locale formatting also follows languageCode.
        Locale.setDefault(locale);
        Configuration configuration = new Configuration(getResources().getConfiguration());
        configuration.locale = locale;
        getResources().updateConfiguration( configuration , getResources().getDisplayMetrics() );
        // Keeps the display on while this form is shown.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_account);

        // Assigned after setContentView, so the static field always points at a screen whose views
        // exist.
        instance = this;

        // The selection handler loops with a literal 15 and indexes this array directly, so the
        // array must keep exactly fifteen entries in this order.
        permissionIds = new int[] {
                R.id.block_device,
                R.id.mute,
                R.id.kick,
                R.id.sort_mic,
                R.id.clear_text,
                R.id.broadcast_message,
                R.id.unban_user,
                R.id.log,
                R.id.manage_accounts,
                R.id.manage_members,
                R.id.manage_admin,
                R.id.manage_super_admins,
                R.id.manage_masters,
                R.id.room_settings,
                R.id.admin_reports,
        };

        userTypeSpinner = findViewById(R.id.user_type);
        usernameView = findViewById(R.id.username);
        passwordView = findViewById(R.id.password);
        TextView title = findViewById(R.id.title);
        lockCheckBox = findViewById(R.id.lock);
        Button addButton = findViewById(R.id.add);
        ImageView back = findViewById(R.id.back);
        Button cancel = findViewById(R.id.cancel);
        View topBorder = findViewById(R.id.top_border);
        View bottomBorder = findViewById(R.id.bottom_border);
        RelativeLayout toolbar = findViewById(R.id.toolbar);
        RelativeLayout container = findViewById(R.id.add_account_container);
        LinearLayout actions = findViewById(R.id.actions);

        // Color.parseColor throws IllegalArgumentException for a theme color string it cannot
        // parse, and that would stop onCreate here.
        actions.setBackgroundColor(Color.parseColor(ChatRegistry.roomSettings.theme.toolbarColor));

        topBorder.setBackgroundColor(Color.parseColor(ChatRegistry.roomSettings.theme.primaryColor));
        bottomBorder.setBackgroundColor(Color.parseColor(ChatRegistry.roomSettings.theme.primaryColor));
        toolbar.setBackgroundColor(Color.parseColor(ChatRegistry.roomSettings.theme.toolbarColor));
        container.setBackgroundColor(Color.parseColor(ChatRegistry.roomSettings.theme.backgroundColor));
        addButton.setBackgroundColor(Color.parseColor(ChatRegistry.roomSettings.theme.primaryColor));
        cancel.setBackgroundColor(Color.parseColor(ChatRegistry.roomSettings.theme.primaryColor));
        title.setText(getResources().getString(R.string.add_account));
        addButton.setText(getResources().getString(R.string.add));

        // Each permission flag adds its role independently. For example, a user with only canShare
        // and canExport gets the list [2, 3], with role 2 at position 0.
        if (ChatRegistry.currentUser.permissions.canEdit){
            userTypes.add(new Choice(1, StringDecoder.decode(-177955646418375L)));
        }
        if (ChatRegistry.currentUser.permissions.canShare){
            userTypes.add(new Choice(2, StringDecoder.decode(-177925581647303L)));
        }
        if (ChatRegistry.currentUser.permissions.canExport){
            userTypes.add(new Choice(3, StringDecoder.decode(-178037250796999L)));
        }
        // Roles 4 and 5 need canImport plus either the allowAddMaster room setting or
        // a user level of at least 6. The edit screen asks only for canImport.
        if (ChatRegistry.currentUser.permissions.canImport && (ChatRegistry.roomSettings.allowAddMaster || ChatRegistry.currentUser.role >= 6)) {
            // Roles 4 and 5 are always added or left out together.
            userTypes.add(new Choice(4, StringDecoder.decode(-177985711189447L)));
            userTypes.add(new Choice(5, StringDecoder.decode(-178093085371847L)));
        }

        // Creating adapter for spinner
        ArrayAdapter<Choice> dataAdapter = new ArrayAdapter<Choice>(this, android.R.layout.simple_spinner_item, userTypes);

        // Drop down layout style - list view with radio button
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        // attaching data adapter to spinner
        userTypeSpinner.setAdapter(dataAdapter);

        // Starts with every permission box disabled; the boxes are enabled only when the spinner
        // reports a selection and the role preset runs.
        for (int id : permissionIds){
            findViewById(id).setEnabled(false);
        }

        userTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long rowId) {
                // Reads the selected Choice object rather than using position, because positions
                // shift with whichever roles were added.
                Choice userType = (Choice) userTypeSpinner.getSelectedItem();
                // Each role branch overwrites both the enabled and checked state of every box, so
                // any manual ticks are lost when the role changes.
                if (userType.type == 1) {
                    // disable all permissions
                    for (int id : permissionIds) {
                        findViewById(id).setEnabled(false);
                        ((CheckBox) findViewById(id)).setChecked(false);
                    }
                    usernameView.setTextColor(Color.parseColor(UsersAdapter.getColorCode(1)));
                } else if (userType.type == 2) {
                    // Role 2 enables and checks indices 0 to 5 (block_device to broadcast_message)
                    // and clears and disables 6 to 14, which packs to "111111000000000".
                    for (int ii = 0; ii < 15; ii++) {
                        if (ii < 6) {
                            findViewById(permissionIds[ii]).setEnabled(true);
                            ((CheckBox) findViewById(permissionIds[ii])).setChecked(true);
                        } else {
                            ((CheckBox) findViewById(permissionIds[ii])).setChecked(false);
                            findViewById(permissionIds[ii]).setEnabled(false);
                        }
                    }
                    usernameView.setTextColor(Color.parseColor(UsersAdapter.getColorCode(2)));
                } else if (userType.type == 3) {
                    // Role 3 extends this to indices 0 to 7, adding unban_user and log, which
                    // packs to "111111110000000".
                    for (int ii = 0; ii < 15; ii++) {
                        if (ii < 8) {
                            findViewById(permissionIds[ii]).setEnabled(true);
                            ((CheckBox) findViewById(permissionIds[ii])).setChecked(true);
                        } else {
                            ((CheckBox) findViewById(permissionIds[ii])).setChecked(false);
                            findViewById(permissionIds[ii]).setEnabled(false);
                        }
                    }
                    usernameView.setTextColor(Color.parseColor(UsersAdapter.getColorCode(3)));
                } else {
                    // Any other role enables and checks all fifteen boxes ("111111111111111").
                    // Only roles 4 and 5 recolor the username; any other role leaves the previous
                    // color.
                    for (int ii = 0; ii < 15; ii++) {
                        findViewById(permissionIds[ii]).setEnabled(true);
                        ((CheckBox) findViewById(permissionIds[ii])).setChecked(true);
                    }
                    if (userType.type == 4){
                        usernameView.setTextColor(Color.parseColor(UsersAdapter.getColorCode(4)));
                    }
                    if (userType.type == 5){
                        usernameView.setTextColor(Color.parseColor(UsersAdapter.getColorCode(5)));
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Username length is checked first, so if both fields are too short only the
                // username message appears.
                if (usernameView.getText().length() >= 2) {
                    if (passwordView.getText().length() >= 4) {
                        // Starts from one decoded status and switches to the other only when the
                        // lock box is ticked.
                        String lockStatus = StringDecoder.decode(-177251271781831L);
                        if (lockCheckBox.isChecked()){
                            lockStatus = StringDecoder.decode(-177242681847239L);
                        }
                        String username = usernameView.getText().toString();
                        String password = passwordView.getText().toString();
                        // Uses the spinner's current Choice, so the stored role is whatever was
                        // last selected, not the account's state on opening.
                        int accountType = ((Choice) userTypeSpinner.getSelectedItem()).type;
                        String permissionFlags = "";
                        StringBuilder builder = new StringBuilder();
                        // Emits one character per permissionIds entry in array order, giving a
                        // fifteen-character string. Disabled boxes still count, and they are
                        // unchecked because each preset clears them.
                        for (int id : permissionIds){
                            if (((CheckBox)findViewById(id)).isChecked()){
                                builder.append(1);
                            }else{
                                builder.append(0);
                            }
                        }
                        permissionFlags = builder.toString();
                        // Replaces any account already pending. The first argument is 0 here,
                        // whereas the edit screen works from an existing account's id.
                        ManageAccountFragment.pendingAccount = new AccountInfo(0, username, password, accountType, lockStatus, permissionFlags);
                        Toast.makeText(AddAccountActivity.this, StringDecoder.decode(-177895516876231L), Toast.LENGTH_SHORT).show();
                        // Closes the screen through the normal back path once the pending account
                        // is stored.
                        onBackPressed();
                    } else {
                        Toast.makeText(AddAccountActivity.this, R.string.password_is_short, Toast.LENGTH_LONG).show();
                    }
                } else {
                    Toast.makeText(AddAccountActivity.this, R.string.username_is_short, Toast.LENGTH_LONG).show();
                }
            }
        });

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clearing the field means leaving through Back keeps no account from an earlier
                // Add on this static field.
                ManageAccountFragment.pendingAccount = null;
                onBackPressed();
            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same as Back: drops any pending account before closing.
                ManageAccountFragment.pendingAccount = null;
                onBackPressed();
            }
        });
    }
}
