/*
 * Edits an existing account taken from the static field account, which must be set before this
 * screen starts because onCreate reads it directly. The role spinner is limited by the current
 * user's permissions. Its first selection applies the role preset and then overwrites the
 * checkboxes with the account's stored flags. On Edit, it refuses names matching a listed user of
 * role 6 or above. Otherwise it validates the fields, assembles one text message from decoded
 * pieces and the form values, sends it through SocketService.SocketClient, and finishes with
 * RESULT_OK. Back and Cancel close the screen without sending and without touching
 * ManageAccountFragment.pendingAccount.
 */
package com.soldeza.chat.RoomManage;

import android.content.Intent;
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

import app.chat.ui2.UsersAdapter;

import app.chat.settings.AccountInfo;
import app.chat.settings.Choice;
import app.chat.settings.RoomUser;

import app.chat.ui.ChatRegistry;

import com.soldeza.chat.R;
import com.soldeza.chat.UsersFragment;
import com.soldeza.chat.socket.SocketService;

import base.BaseActivity;

import strings.StringDecoder;

import util.StringBuilderHelper;

import java.util.ArrayList;
import java.util.Locale;

public class EditAccountActivity extends BaseActivity {
    public TextView usernameView;
    public TextView passwordView;
    public CheckBox lockCheckBox;
    public int [] permissionIds;

    public ArrayList<Choice> userTypes = new ArrayList<Choice>();

    /**
     * Read in onCreate for the initial field values and again on Edit for account.id, so it must
     * stay set for the whole life of the screen.
     */
    public static AccountInfo account;

    /**
     * True until the first onItemSelected call has copied the stored flags into the boxes. Later
     * role changes use only the role presets.
     */
    public boolean permissionsPending = true;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        Locale locale = new Locale(ChatRegistry.languageCode);
        Locale.setDefault(locale);
        Configuration configuration = new Configuration(getResources().getConfiguration());
        configuration.locale = locale;
        getResources().updateConfiguration( configuration , getResources().getDisplayMetrics());
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_account);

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

        // Kept in a local final variable because the anonymous listeners read it, unlike the field
        // used on the add screen.
        final Spinner userTypeSpinner = findViewById(R.id.user_type);
        usernameView = findViewById(R.id.username);
        passwordView = findViewById(R.id.password);
        lockCheckBox = findViewById(R.id.lock);
        Button editButton = findViewById(R.id.edit);
        ImageView back = findViewById(R.id.back);
        Button cancel = findViewById(R.id.cancel);
        View topBorder = findViewById(R.id.top_border);
        View bottomBorder = findViewById(R.id.bottom_border);
        RelativeLayout toolbar = findViewById(R.id.toolbar);
        RelativeLayout container = findViewById(R.id.add_account_container);
        LinearLayout actions = findViewById(R.id.actions);

        actions.setBackgroundColor(Color.parseColor(ChatRegistry.roomSettings.theme.toolbarColor));

        topBorder.setBackgroundColor(Color.parseColor(ChatRegistry.roomSettings.theme.primaryColor));
        bottomBorder.setBackgroundColor(Color.parseColor(ChatRegistry.roomSettings.theme.primaryColor));
        toolbar.setBackgroundColor(Color.parseColor(ChatRegistry.roomSettings.theme.toolbarColor));
        container.setBackgroundColor(Color.parseColor(ChatRegistry.roomSettings.theme.backgroundColor));
        editButton.setBackgroundColor(Color.parseColor(ChatRegistry.roomSettings.theme.primaryColor));
        cancel.setBackgroundColor(Color.parseColor(ChatRegistry.roomSettings.theme.primaryColor));

        if (ChatRegistry.currentUser.permissions.canEdit){
            userTypes.add(new Choice(1, StringDecoder.decode(-181035137969607L)));
        }

        if (ChatRegistry.currentUser.permissions.canShare){
            userTypes.add(new Choice(2, StringDecoder.decode(-181142512152007L)));
        }

        if (ChatRegistry.currentUser.permissions.canExport){
            userTypes.add(new Choice(3, StringDecoder.decode(-181116742348231L)));
        }

        if (ChatRegistry.currentUser.permissions.canImport) {
            userTypes.add(new Choice(4, StringDecoder.decode(-181752397508039L)));
            userTypes.add(new Choice(5, StringDecoder.decode(-181722332736967L)));
        }

        // Creating adapter for spinner
        final ArrayAdapter<Choice> dataAdapter = new ArrayAdapter<Choice>(this, android.R.layout.simple_spinner_item, userTypes);

        // Drop down layout style - list view with radio button
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        // attaching data adapter to spinner
        userTypeSpinner.setAdapter(dataAdapter);

        // Same role presets as the add screen. The listener is attached before the initial
        // setSelection below, so that selection also passes through it.
        userTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long rowId) {
                Choice userType = (Choice) userTypeSpinner.getSelectedItem();
                if (userType.type == 1) {
                    // disable all permissions
                    for (int id : permissionIds) {
                        findViewById(id).setEnabled(false);
                        ((CheckBox) findViewById(id)).setChecked(false);
                    }
                    usernameView.setTextColor(Color.parseColor(UsersAdapter.getColorCode(1)));
                } else if (userType.type == 2) {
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

                // on the first selection, show the account's stored permissions
                if (permissionsPending){
                    // The stored flags are read by index 0 to 14, in permissionIds order, so
                    // permissions.flags needs at least 15 entries. Only the checked state is
                    // taken from the stored flags. Which boxes are editable still follows the
                    // role.
                    for (int ii = 0; ii < 15; ii++) {
                        ((CheckBox) findViewById(permissionIds[ii])).setChecked(account.permissions.flags.get(ii));
                    }
                    permissionsPending = false;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // Both fields are prefilled, so an unchanged password is sent back as it was stored.
        usernameView.setText(account.name);
        passwordView.setText(account.password);

        // Looks up the Choice instance itself for the stored role. For example, with list [1, 3]
        // and account.role 3, type is the second entry and getPosition returns 1.
        int accountType = account.role;
        Choice type = null;
        for (Choice t : userTypes) {
            if (t.type == accountType) {
                type = t;
                break;
            }
        }
        // The selection this causes runs the role preset first and then, because
        // permissionsPending is still true, replaces the checked states with the stored flags.
        userTypeSpinner.setSelection(dataAdapter.getPosition(type));

        // The lock box starts checked whenever the stored lockStatus differs from this one decoded
        // value, including any unexpected status string.
        lockCheckBox.setChecked(!account.lockStatus.equals(StringDecoder.decode(-181799642148295L)));

        editButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // UsersFragment.users is locked while it is scanned. If any listed user has the
                // same name, ignoring case, and role of at least 6, the edit is refused and
                // the screen closes before anything is sent.
                synchronized (UsersFragment.users){
                    for (RoomUser u : UsersFragment.users){
                        // toLowerCase() with no argument uses the default locale, which onCreate
                        // set from ChatRegistry.languageCode. The field text is converted again
                        // for each user in the list.
                        if (u.name.toLowerCase().equals(usernameView.getText().toString().toLowerCase()) && u.role >= 6){
                            Toast.makeText(getApplicationContext(), StringDecoder.decode(-180524036861383L), Toast.LENGTH_LONG).show();
                            // Returning right after closing keeps the handler from going on to
                            // build or send the message.
                            onBackPressed();
                            return;
                        }
                    }
                }
                // Same limits as the add screen: at least 2 characters of username and 4 of
                // password.
                if (usernameView.getText().length() >= 2) {
                    if (passwordView.getText().length() >= 4) {
                        String lockStatus = StringDecoder.decode(-180558396599751L);
                        if (lockCheckBox.isChecked()){
                            lockStatus = StringDecoder.decode(-180549806665159L);
                        }
                        // The message is built in a fixed order: two decoded prefix pieces, the
                        // role, the username, a separator, the password, a separator, the fifteen
                        // flags, a separator, the lock status, a separator, the room id, the
                        // current user's url, the account id, and a decoded ending.
                        StringBuilder builder = new StringBuilder();
                        builder.append(StringDecoder.decode(-181202641694151L));
                        builder.append(StringDecoder.decode(-181245591367111L));
                        // The role comes from the spinner selection, not from account.role, so a
                        // role change made on this screen is the one that is sent.
                        StringBuilderHelper.appendInt(builder, ((Choice)userTypeSpinner.getSelectedItem()).type, -181344375614919L);
                        builder.append(usernameView.getText().toString());
                        builder.append(StringDecoder.decode(-181305720909255L));
                        builder.append(passwordView.getText().toString());
                        builder.append(StringDecoder.decode(-181404505157063L));
                        // Packed exactly as on the add screen: one 0 or 1 per permissionIds entry,
                        // in array order.
                        StringBuilder permissionFlags = new StringBuilder();
                        for (int id : permissionIds){
                            if (((CheckBox)findViewById(id)).isChecked()){
                                permissionFlags.append(1);
                            }else{
                                permissionFlags.append(0);
                            }
                        }
                        builder.append(permissionFlags.toString());
                        builder.append(StringDecoder.decode(-181365850451399L));
                        builder.append(lockStatus);
                        builder.append(StringDecoder.decode(-180914878885319L));
                        StringBuilderHelper.appendInt(builder, ChatRegistry.currentRoom.id, -180876224179655L);
                        StringBuilderHelper.appendString(builder, ChatRegistry.currentUser.url, -180975008427463L);
                        // account.id is appended with no helper call, directly before the closing
                        // piece.
                        builder.append(account.id);
                        builder.append(StringDecoder.decode(-181073792675271L));
                        // The message is sent and the screen closes at once; no reply is awaited
                        // here.
                        SocketService.SocketClient.send(builder.toString());
                        // RESULT_OK with an empty Intent tells the caller an edit was sent. It
                        // carries no data back.
                        setResult(RESULT_OK, new Intent());
                        finish();
                    } else {
                        Toast.makeText(EditAccountActivity.this, R.string.password_is_short, Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(EditAccountActivity.this, R.string.username_is_short, Toast.LENGTH_SHORT).show();
                }
            }
        });

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // No setResult call is made on this path, so the caller receives the default
                // canceled result.
                onBackPressed();
            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same as Back: closes without sending anything.
                onBackPressed();
            }
        });
    }
}
