/*
 * A room's login screen built on ChatSyncController. onCreateView wires the icon, the saved-name
 * list and the login button; LoginSection checks the name, stores it with its icon in the
 * usernames table and calls join; onRefused shows the server's reason in messageView. The icon
 * choice lives in selectedIcon, which the saved-name list, the icon picker and the login line all
 * read. Saved names come back from the same table the next time the view is built.
 */
package com.soldeza.chat;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

import app.chat.commands.ChatCommandHandler;
import app.chat.settings.RoomItem;
import app.chat.settings.SavedLogin;
import app.chat.ui.ArgChecker;
import app.chat.ui.RoomDatabaseHelper;
import app.chat.ui2.IconAdapter;
import app.chat.ui2.UsernameAdapter;
import strings.StringDecoder;

/**
 * The login dialog of a room: a name, a password for a registered name (empty for a guest), an
 * avatar icon picked from the 45 bundled ones, and the saved names to choose from. The login
 * button joins the room (ChatSyncController); a refusal is shown here.
 */
public class LoginDialog extends ChatSyncController {
    /**
     * Static, so each new dialog replaces the manager the previous dialog stored.
     */
    public static TelephonyManager telephonyManager;
    /**
     * The picked icon's bare name (IconAdapter's names); the first icon until one is picked.
     */
    public String selectedIcon = StringDecoder.decode(-214905250065863L) + 0;
    public ImageView iconView;
    public EditText nameView;
    public EditText passwordView;
    public TextView messageView;

    /**
     * context, activity and room are set here because join and every later step read them from the
     * controller.
     */
    public LoginDialog(Context context, Activity activity, RoomItem room) {
        this.context = context;
        this.activity = activity;
        this.room = room;
        telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_login, container, false);
        ((TextView) view.findViewById(R.id.room_name)).setText(room.name);
        iconView = view.findViewById(R.id.login_icon);
        nameView = view.findViewById(R.id.username);
        passwordView = view.findViewById(R.id.password);
        messageView = view.findViewById(R.id.login_message);
        // Drawn before any listener is set, so the dialog opens with the current selectedIcon,
        // which is the first icon on a new dialog.
        showIcon();
        iconView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pickIcon();
            }
        });
        ListView savedNames = view.findViewById(R.id.usernames);
        // The saved names are read once here; a name saved by a login appears only when the view
        // is built again.
        final UsernameAdapter adapter = new UsernameAdapter(getContext(), savedNames());
        savedNames.setAdapter(adapter);
        // A saved name fills in the name and its icon.
        savedNames.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View row, int position, long id) {
                // The saved icon replaces the current pick; the password field is left as it is.
                SavedLogin saved = adapter.usernames.get(position);
                nameView.setText(saved.name);
                selectedIcon = saved.iconName;
                showIcon();
            }
        });
        // The handler holds this dialog itself, so it reads the name and password at tap time.
        view.findViewById(R.id.login).setOnClickListener(new LoginSection(this));
        return view;
    }

    public void showIcon() {
        // The file name is the bare icon name plus a fixed decoded suffix.
        iconView.setImageBitmap(ArgChecker.loadEncryptedBitmap(getContext(), selectedIcon + StringDecoder.decode(-272157164121543L)));
    }

    /**
     * The icon grid; a tap on an icon comes back through IconPickCallback.
     */
    public void pickIcon() {
        View grid = LayoutInflater.from(getContext()).inflate(R.layout.grid_view, null);
        AlertDialog picker = new AlertDialog.Builder(getContext()).setView(grid).create();
        ((GridView) grid.findViewById(R.id.grid_view)).setAdapter(new IconAdapter(getContext(), new IconPickCallback(this, picker)));
        picker.show();
    }

    /**
     * The saved names with their icons, oldest first.
     */
    public ArrayList<SavedLogin> savedNames() {
        ArrayList<SavedLogin> names = new ArrayList<>();
        RoomDatabaseHelper helper = new RoomDatabaseHelper(getContext());
        // Ordered by rowid: saveName deletes and reinserts a name, so a name saved again normally
        // moves to the end; with A then B saved and A saved again, the list reads B, A.
        Cursor cursor = helper.getReadableDatabase().query("usernames", new String[]{"name", "icon"}, null, null, null, null, "rowid");
        while (cursor.moveToNext()) {
            SavedLogin saved = new SavedLogin();
            saved.name = cursor.getString(0);
            saved.iconName = cursor.getString(1);
            names.add(saved);
        }
        // The cursor and the helper are closed on every call, since each call opens its own
        // helper.
        cursor.close();
        helper.close();
        return names;
    }

    /**
     * Keeps the name with its icon for the next login; a name is kept once, with its last icon.
     */
    public void saveName(SavedLogin login) {
        RoomDatabaseHelper helper = new RoomDatabaseHelper(getContext());
        SQLiteDatabase db = helper.getWritableDatabase();
        // Deleting the name first keeps one row per name, and the insert below then records the
        // latest icon.
        db.delete("usernames", "name = ?", new String[]{login.name});
        ContentValues values = new ContentValues();
        values.put("name", login.name);
        values.put("icon", login.iconName);
        db.insert("usernames", null, values);
        helper.close();
    }

    @Override
    public void onRefused(int action, String value) {
        String reason;
        // Cases 1 to 5 have their own text, and only case 2 puts value into it; any other action
        // shows the generic text with its number, so action 7 gives the generic message filled
        // with 7.
        switch (action) {
            case 1:
                reason = context.getString(R.string.login_refused_name);
                break;
            case 2:
                reason = context.getString(R.string.login_refused_locked, value);
                break;
            case 3:
                reason = context.getString(R.string.login_refused_banned);
                break;
            case 4:
                reason = context.getString(R.string.login_refused_password);
                break;
            case 5:
                reason = context.getString(R.string.login_refused_full);
                break;
            default:
                reason = context.getString(R.string.login_refused, action);
                break;
        }
        // This replaces the connecting text set by LoginSection, and the line is made visible in
        // case it was hidden.
        messageView.setText(reason);
        messageView.setVisibility(View.VISIBLE);
    }

    /**
     * IconAdapter's listener: the adapter puts the picked icon in the dialog and closes the
     * picker.
     */
    public static final class IconPickCallback implements IconAdapter.IconPickListener {
        public final LoginDialog dialog;
        public final Dialog picker;

        public IconPickCallback(LoginDialog dialog, Dialog picker) {
            this.dialog = dialog;
            this.picker = picker;
        }
    }

    /**
     * The login button. A name needs at least 2 characters; the name and icon are saved and the
     * join starts. The server may demand an update instead of a verdict: ChatCommandHandler then
     * opens UpdateActivity from this section's fragment (guestListener).
     */
    public static final class LoginSection implements View.OnClickListener {
        public final LoginDialog fragment;

        public LoginSection(LoginDialog fragment) {
            this.fragment = fragment;
        }

        /**
         * Holds the login section for the update demand.
         */
        public static final class LoginButtonHolder {
            public final LoginSection section;

            public LoginButtonHolder(LoginSection section) {
                this.section = section;
            }
        }

        @Override
        public void onClick(View v) {
            LoginDialog dialog = fragment;
            // Spaces around the name are cut before the check, so " a " becomes a, one character,
            // and is refused.
            String name = dialog.nameView.getText().toString().trim();
            if (name.length() < 2) {
                Toast.makeText(dialog.getContext(), R.string.username_is_short, Toast.LENGTH_SHORT).show();
                return;
            }
            // The length check comes first, so a short name still gets the toast while a join is
            // running; loginStarted then blocks a second join.
            if (dialog.loginStarted) {
                return;
            }
            SavedLogin login = new SavedLogin();
            login.name = name;
            login.iconName = dialog.selectedIcon;
            // The id is the device id from ChatSyncController, not something the user types.
            login.id = deviceId(dialog.context);
            // The password is taken untrimmed; left empty, it means a guest login.
            login.code = dialog.passwordView.getText().toString();
            // Saved before the server answers, so the name is kept even when the login is refused.
            dialog.saveName(login);
            dialog.messageView.setText(R.string.connecting);
            dialog.messageView.setVisibility(View.VISIBLE);
            // Set before join, so an update demand that arrives during this join reaches this
            // section.
            ChatCommandHandler.guestListener = new LoginButtonHolder(this);
            // join sets loginStarted, which the check above reads on the next tap.
            dialog.join(dialog.room, login);
        }
    }
}
