/*
 * Screen for changing the password of the user's own room account. It loads the current room's
 * accounts, keeps the one whose name matches the current user, and on save sends one edit message
 * over the socket. The loader's callback sets account and the save button reads it, so saving only
 * works once the list has arrived; before that, or when no name matches, it shows an error toast.
 * The message is built by plain appends in a fixed order: role, name, password, permission flags,
 * lock status, room id, user url and account id, each with its decoded piece.
 */
package com.soldeza.chat;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import java.util.ArrayList;

import app.chat.settings.AccountInfo;
import app.chat.ui.ChatRegistry;
import app.lobby.AccountListLoader;
import base.BaseActivity;
import com.soldeza.chat.socket.SocketService.SocketClient;
import strings.StringDecoder;
import util.StringBuilderHelper;

/**
 * Changes the password of the room account the user is logged in with. The account is found by
 * name in the room's account list, and the new password goes out in the same edit message the
 * account editor sends, with the account's role, permissions and lock kept as they are.
 */
public class ChangePasswordActivity extends BaseActivity {
    /**
     * Set in onCreate to the screen created most recently; the paths back to the chat screen finish it.
     */
    public static ChangePasswordActivity instance;

    /**
     * The user's own account; null until the list arrives, and when the name has no account.
     */
    public AccountInfo account;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_password);
        instance = this;
        final EditText passwordView = findViewById(R.id.new_password);

        // The loader sends its request from its constructor, so no reference to it is kept.
        new AccountListLoader(this, ChatRegistry.currentRoom.id, new AccountListLoader.AccountsLoadedCallback() {
            @Override
            public void onAccountsLoaded(ArrayList<AccountInfo> accounts) {
                // There is no break: if several accounts match the name, the last one in the list
                // wins.
                for (AccountInfo a : accounts) {
                    // Case is ignored, so an account whose name differs only in letter case still
                    // matches.
                    if (a.name.equalsIgnoreCase(ChatRegistry.currentUser.name)) {
                        account = a;
                    }
                }
            }
        });

        findViewById(R.id.save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (account == null) {
                    Toast.makeText(ChangePasswordActivity.this, R.string.error, Toast.LENGTH_SHORT).show();
                    return;
                }
                // The same minimum as the account screens.
                if (passwordView.getText().length() < 4) {
                    // For example, "abc" is rejected here while "abcd" passes; the length is
                    // counted in chars.
                    Toast.makeText(ChangePasswordActivity.this, R.string.password_is_short, Toast.LENGTH_SHORT).show();
                    return;
                }
                StringBuilder builder = new StringBuilder();
                builder.append(StringDecoder.decode(-181202641694151L));
                builder.append(StringDecoder.decode(-181245591367111L));
                StringBuilderHelper.appendInt(builder, account.role, -181344375614919L);
                builder.append(account.name);
                builder.append(StringDecoder.decode(-181305720909255L));
                // The text is appended exactly as typed, without trimming.
                builder.append(passwordView.getText().toString());
                builder.append(StringDecoder.decode(-181404505157063L));
                builder.append(account.permissionFlags);
                builder.append(StringDecoder.decode(-181365850451399L));
                builder.append(account.lockStatus);
                builder.append(StringDecoder.decode(-180914878885319L));
                StringBuilderHelper.appendInt(builder, ChatRegistry.currentRoom.id, -180876224179655L);
                StringBuilderHelper.appendString(builder, ChatRegistry.currentUser.url, -180975008427463L);
                builder.append(account.id);
                builder.append(StringDecoder.decode(-181073792675271L));
                // The message is sent without waiting for a reply, and the screen closes right
                // after, so any failure is not shown here.
                SocketClient.send(builder.toString());
                finish();
            }
        });
    }
}
