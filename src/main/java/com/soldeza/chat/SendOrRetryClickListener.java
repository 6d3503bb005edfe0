/*
 * Both actions are static methods, so they can run without a listener. onClick only casts owner
 * and picks one of them. Kind 3 builds one protocol line from decoded literals and the current
 * user's data, sends it over the socket and empties the box. Kind 4 hides the home screen's retry
 * panel and starts a new city and room fetch.
 */
package com.soldeza.chat;

import android.view.View;

import com.soldeza.chat.socket.SocketService;

import app.chat.settings.RoomUser;
import app.chat.ui.ChatRegistry;
import app.chat.ui.HomeFragment;
import strings.StringDecoder;

/**
 * Click listener whose kind selects the action: 3 is the chat screen's send button, 4 the home
 * screen's try-again button.
 */
public final class SendOrRetryClickListener implements View.OnClickListener {
    public final int kind;
    /**
     * Cast on every click, to ChatActivity for kind 3 or HomeFragment for kind 4, so a mismatched
     * owner throws ClassCastException when clicked, not here.
     */
    public final Object owner;

    public SendOrRetryClickListener(int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        // Any other kind falls through and the click does nothing.
        switch (kind) {
            case 3:
                send((ChatActivity) owner);
                break;
            case 4:
                retry((HomeFragment) owner);
                break;
        }
    }

    /**
     * Sends the typed text as a public line, or as a private line while a private chat is open,
     * with the user's icon, name, text colour and name colour (and level for a private line). The
     * server echoes the line back, so it is not added here. An empty box sends nothing.
     */
    public static void send(ChatActivity chat) {
        String text = chat.messageBox.getText().toString();
        // Only a zero-length box is skipped; a box holding just spaces is still sent.
        if (text.length() == 0) {
            return;
        }
        RoomUser me = ChatRegistry.currentUser;
        String textColor = ChatRegistry.appSettings.textColor;
        // The name colour is the int that getUserRank returns for the user's own name, while the
        // text colour comes from the app settings.
        int nameColor = ChatRegistry.getUserRank(me.name);
        StringBuilder line = new StringBuilder();
        // The public form carries posY, name, text, text colour and name colour, each between two
        // literals. The private form adds the other user's name after the sender's and the
        // sender's userType at the end.
        if (chat.privateChatUser == null) {
            line.append(StringDecoder.decode(-210490023685575L))
                    .append(StringDecoder.decode(-210120656498119L)).append(me.posY).append(StringDecoder.decode(-210082001792455L))
                    .append(StringDecoder.decode(-210180786040263L)).append(me.name).append(StringDecoder.decode(-210279570288071L))
                    .append(StringDecoder.decode(-210236620615111L)).append(text).append(StringDecoder.decode(-210885160676807L))
                    .append(StringDecoder.decode(-210846505971143L)).append(textColor).append(StringDecoder.decode(-210945290218951L))
                    .append(StringDecoder.decode(-210906635513287L)).append(nameColor).append(StringDecoder.decode(-211005419761095L));
        } else {
            line.append(StringDecoder.decode(-208308180299207L))
                    .append(StringDecoder.decode(-207938813111751L)).append(me.posY).append(StringDecoder.decode(-207900158406087L))
                    .append(StringDecoder.decode(-207998942653895L)).append(me.name).append(StringDecoder.decode(-207960287948231L))
                    .append(StringDecoder.decode(-208059072196039L)).append(chat.privateChatUser.name).append(StringDecoder.decode(-208020417490375L))
                    .append(StringDecoder.decode(-208668957552071L)).append(text).append(StringDecoder.decode(-208767741799879L))
                    .append(StringDecoder.decode(-208729087094215L)).append(textColor).append(StringDecoder.decode(-208827871342023L))
                    .append(StringDecoder.decode(-208789216636359L)).append(nameColor).append(StringDecoder.decode(-208888000884167L))
                    .append(StringDecoder.decode(-208849346178503L)).append(me.userType).append(StringDecoder.decode(-208398374612423L));
        }
        SocketService.SocketClient.send(line.toString());
        // The box is cleared only after send returns, so if send throws, the typed text stays.
        chat.messageBox.getText().clear();
    }

    /**
     * Hides the retry panel and loads the cities again.
     */
    public static void retry(HomeFragment fragment) {
        fragment.retryLayout.setVisibility(View.GONE);
        fragment.homeListLoader.fetchCitiesAndRooms();
    }
}
