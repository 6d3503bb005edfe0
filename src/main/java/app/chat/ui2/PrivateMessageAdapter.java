/*
 * Lists private conversations. Each row shows the newest hiddenAccounts entry as plain text, an
 * unread badge built from selectedIndex, a color picked by rank, an avatar, and a background color
 * taken from title. Binding reads the adapter's own privateChats, while the count, the row click
 * and RemoveClickListener all work on ChatRegistry.privateChats. A row click unchecks
 * ChatActivity.privateMessagesToggle, opens the chat through the listener's activity, then resets
 * title and selectedIndex on every entry for that user. listener must be set before holders are
 * created and must be a ChatActivityPrivateListener.
 */
package app.chat.ui2;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.chat.settings.PrivateChat;
import app.chat.ui.ChatRegistry;
import app.chat.ui.ArgChecker;

import com.soldeza.chat.ChatActivity;
import com.soldeza.chat.ChatActivityPrivateListener;
import com.soldeza.chat.R;

import java.util.ArrayList;

import strings.StringDecoder;
import android.view.ViewGroup;

/**
 * The item count comes from ChatRegistry.privateChats, but g reads privateChats at the same
 * position. Both lists must therefore match in length and order.
 */
public final class PrivateMessageAdapter extends RecyclerView.Adapter {

    /**
     * Starts empty, so binding throws IndexOutOfBoundsException until this list holds at least as
     * many entries as ChatRegistry.privateChats.
     */
    public ArrayList<PrivateChat> privateChats = new ArrayList<> ();
    public Context context;

    /**
     * Handed to each holder when it is created, and cast to ChatActivityPrivateListener on click.
     * Any other implementation throws ClassCastException there.
     */
    public PrivateChatListener listener;

    public PrivateMessageAdapter(Context context) {
        this.context = context;

    }

    @Override
    public final int getItemCount(){
        return ChatRegistry.privateChats.size();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position){
        PrivateMessageViewHolder viewHolder = (PrivateMessageViewHolder) holder;

        PrivateChat data = privateChats.get(position);


        // When hiddenAccounts is empty the bind sets nothing, and a recycled row keeps its
        // previous content.
        int count = data.hiddenAccounts.size();

        if ( count > 0 ) {

            Spanned spanned;
            // The compact-mode flag used by HtmlUtils needs API 24, so older devices use the
            // single-argument form. Either way, the last entry in hiddenAccounts is the one shown.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
                spanned = HtmlUtils.toSpanned(data.hiddenAccounts.get(count-1).text );
            else
                spanned = Html.fromHtml(data.hiddenAccounts.get(count-1).text );

            // A count of 1 or more is wrapped in a decoded prefix and suffix, so 3 becomes prefix
            // + "3" + suffix. Zero or a negative value shows a fixed decoded text instead.
            if ( data.selectedIndex >= 1 ) {
                String selectedIndex = StringDecoder.decode(-216996899139015L) + data.selectedIndex + StringDecoder.decode(-216988309204423L);
                viewHolder.unreadCountView.setText(selectedIndex);
            }else{
                viewHolder.unreadCountView.setText(StringDecoder.decode(-216979719269831L));
            }

            viewHolder.usernameView.setText(data.settings.name);
            // Ranks 1 to 7 each have their own decoded color, and any other rank, such as 0, falls
            // through to the last one.
            viewHolder.usernameView.setTextColor(
                Color.parseColor(
                    data.settings.rank == 1 ? StringDecoder.decode(-216975424302535L) :
                    data.settings.rank == 2 ? StringDecoder.decode(-217078503517639L) :
                    data.settings.rank == 3 ? StringDecoder.decode(-217044143779271L) :
                    data.settings.rank == 4 ? StringDecoder.decode(-217147222994375L) :
                    data.settings.rank == 5 ? StringDecoder.decode(-217112863256007L) :
                    data.settings.rank == 6 ? StringDecoder.decode(-216666186657223L) :
                    data.settings.rank == 7 ? StringDecoder.decode(-216631826918855L) : StringDecoder.decode(-216734906133959L)
                )
            );


            viewHolder.userIcon.setImageBitmap(
                ArgChecker.loadEncryptedBitmap(context, data.settings.iconAsset)
            );
            // toString drops the spans, so only the plain text of the HTML is shown.
            viewHolder.lastMessageView.setText(spanned.toString());

            // A new listener is made on every bind and captures the position as it is now.
            viewHolder.removeButton.setOnClickListener ( new RemoveClickListener ( this, position ) );


            // title must parse as a color, because an exception here is not caught. Clicking a row
            // sets title to a fixed decoded value for every chat with that user's name.
            viewHolder.chatContainer.setBackgroundColor ( Color.parseColor ( data.title ) );

        }

    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType){
        View messageView =
                LayoutInflater.from(parent.getContext()).inflate (R.layout.private_message_view, parent, false);
        PrivateMessageViewHolder viewHolder = new PrivateMessageViewHolder(messageView, listener);

        return viewHolder;

    }


    public static final class PrivateMessageViewHolder extends RecyclerView.ViewHolder{

        public TextView usernameView;
        public TextView lastMessageView;
        public TextView unreadCountView;

        public ImageView userIcon;

        public ImageView removeButton;

        public LinearLayout chatContainer;

        /**
         * When no listener is given, clicks do nothing. The position is checked against
         * RecyclerView.NO_POSITION before privateChats is read.
         */
        public PrivateMessageViewHolder(View itemView, final PrivateChatListener listener){
            super(itemView);
            usernameView = itemView.findViewById (R.id.username);
            userIcon = itemView.findViewById (R.id.user_icon);
            lastMessageView = itemView.findViewById (R.id.last_message);

            removeButton = itemView.findViewById ( R.id.remove );

            unreadCountView = itemView.findViewById (R.id.unread_msg);

            chatContainer = itemView.findViewById ( R.id.private_chat_container );

            itemView.setOnClickListener (new View.OnClickListener () {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        int position = getBindingAdapterPosition();
                        if (position != RecyclerView.NO_POSITION) {

                            // The cast is why the listener passed to the adapter must be a
                            // ChatActivityPrivateListener.
                            ChatActivityPrivateListener chatListener = (ChatActivityPrivateListener)listener;

                            ChatActivity.privateMessagesToggle.setChecked ( false );

                            // Reads ChatRegistry.privateChats, not the adapter's own list, at the
                            // clicked position.
                            chatListener.activity.enterPrivateChat ( ChatRegistry.privateChats.get ( position ).settings );

                            // Every entry with the same settings.name gets the same title, so
                            // duplicate chats with one user change together.
                            String temp = ChatRegistry.privateChats.get ( position ).settings.name;
                            for (int i = 0; i < ChatRegistry.privateChats.size(); i++) {
                                if (ChatRegistry.privateChats.get (i).settings.name.equals ( temp ) ) {

                                    ChatRegistry.privateChats.get (i).title = StringDecoder.decode(-142724029689287L);
                                }
                            }

                            // Also clears the unread count on every entry for that user, so each
                            // such row loses its badge the next time it is bound.
                            String userName = ChatRegistry.privateChats.get ( position ).settings.name;
                            for (int i = 0; i < ChatRegistry.privateChats.size(); i++) {
                                if (ChatRegistry.privateChats.get (i).settings.name.equals ( userName ) ) {
                                    ChatRegistry.privateChats.get (i).selectedIndex = 0;
                                }
                            }

                        }
                    }
                }
            });




        }

    }

    /**
     * Declares no methods. The row click only works with ChatActivityPrivateListener, which it
     * casts to.
     */
    public interface PrivateChatListener {


    }


}
