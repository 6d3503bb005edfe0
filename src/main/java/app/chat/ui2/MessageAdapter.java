/*
 * Renders a chat transcript in a RecyclerView. onCreateViewHolder inflates the single message_view
 * layout and builds a MessageViewHolder, which looks up every sub-view once and forwards row
 * clicks to itemClickListener. onBindViewHolder hides all sub-layouts through resetViews, then
 * shows and fills the one that the message's flag selects. Holders are recycled, so each case sets
 * the text, colors, padding and icons it depends on instead of relying on earlier values.
 * ChatRegistry.languageCode is read during binding to choose the text direction of join and leave
 * rows.
 */
package app.chat.ui2;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.chat.settings.ChatMessage;
import app.chat.ui.ChatRegistry;
import app.chat.ui.ArgChecker;

import com.soldeza.chat.R;
import com.soldeza.chat.view.EmoticonTextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import strings.StringDecoder;
import images.ImageLoader;
import images.ImageManager;
import app.chat.image.ImageRequest;
import android.view.ViewGroup;

/**
 * Binds ChatMessage rows into one shared item layout, and data.flags picks which sub-layout is
 * shown. The messages list is stored by reference, so later changes to the caller's list are what
 * get counted and bound.
 */
public final class MessageAdapter extends RecyclerView.Adapter {

    /**
     * Read on every count and bind, and positions from onBindViewHolder index straight into it.
     */
    public ArrayList<ChatMessage> messages;
    /**
     * Null is allowed: the holder checks for null and then ignores row clicks.
     */
    public OnMessageClickListener itemClickListener;
    /**
     * Used for image loading, resource lookups and dp-to-pixel conversion during binding.
     */
    public Context context;

    public MessageAdapter(Context context, ArrayList<ChatMessage> messages) {
        this.context = context;
        this.messages = messages;
    }

    @Override
    public final int getItemCount(){  // getItemCount
        return this.messages.size();
    }

    /**
     * Hides only the six top-level sub-layouts. The visibility of messageText and imageMessage,
     * padding and colors are left as they were, so each case sets those itself.
     */
    public static void resetViews(MessageViewHolder viewHolder){
        viewHolder.userJoinLayout.setVisibility ( View.GONE );
        viewHolder.userLeftLayout.setVisibility ( View.GONE );
        viewHolder.actionLayout.setVisibility ( View.GONE );
        viewHolder.welcomeLayout.setVisibility ( View.GONE );
        viewHolder.generalMessageLayout.setVisibility ( View.GONE );
        viewHolder.messageContainer.setVisibility ( View.GONE );
    }

    /**
     * Flags 0 to 9 each show one layout. Any other flag leaves every layout hidden after
     * resetViews, so the row renders blank. Across the cases, data.text carries the text and
     * data.name the sender.
     */
    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position){  // onBindViewHolder
        // The cast holds because onCreateViewHolder only ever creates MessageViewHolder instances.
        MessageViewHolder viewHolder = (MessageViewHolder) holder;

        // With an empty list the bind does nothing and leaves the holder as it was. With a
        // non-empty list, position must still be within range.
        if(messages.size() != 0) {

            ChatMessage data = messages.get(position);
            int flag = data.flags;
            resetViews(viewHolder);

            // The four decorative icons load on every bind, whatever the flag, even into layouts
            // this row then keeps hidden. The numbers are keys passed to ImageLoader.
            ImageLoader.load(
                    -215261732351431L,
                    context,
                    viewHolder.joinImage
            );

            ImageLoader.load(
                    -215360516599239L,
                    context,
                    viewHolder.leftImage
            );

            ImageLoader.load(
                    -215317566926279L,
                    context,
                    viewHolder.actionImage
            );

            ImageLoader.load(
                    -215416351174087L,
                    context,
                    viewHolder.bbImage
            );

            switch (flag){
                case 0: { // Welcome message

                    resetViews(viewHolder);

                    viewHolder.welcomeLayout.setVisibility ( View.VISIBLE );


                    // The welcome text is set as given, without the HTML parsing used for normal
                    // messages.
                    viewHolder.welcomeText.setText(data.text);

                }
                break;

                case 1: { // Normal message

                    resetViews(viewHolder);

                    // imageMessage and messageContainer are each set twice in this case. Only the
                    // last setting counts, which leaves imageMessage gone and messageContainer
                    // visible.
                    viewHolder.imageMessage.setVisibility ( View.VISIBLE );

                    ArgChecker.logMessage ( data.text );

                    viewHolder.messageContainer.setVisibility ( View.GONE );

                    viewHolder.messageText.setVisibility ( View.VISIBLE );

                    // The rendered text is both displayed and used below as the length that the
                    // match total is compared against.
                    CharSequence spannableString = ArgChecker.fromHtml ( data.text );

                    viewHolder.messageText.setText ( spannableString );

                    viewHolder.imageMessage.setVisibility ( View.GONE );

                    // Sums the lengths of all matches of the decoded pattern in the raw data.text
                    // text.
                    Pattern pattern = Pattern.compile ( StringDecoder.decode(-215386286403015L) );
                    Matcher matcher = pattern.matcher ( data.text );

                    int totalCount = 0;

                    while ( matcher.find () )
                    {
                        // find resumes after the end of each match, so matches never overlap, and
                        // an empty match adds zero.
                        totalCount += matcher.end () - matcher.start ();
                    }

                    // If the matches cover as many characters as the rendered text has, top
                    // padding is 20 px, otherwise 0. For example, 5 matched characters against a
                    // 5-character rendering gives 20, and against a 6-character rendering gives 0.
                    // The sum is taken from raw data.text but compared with the HTML-rendered
                    // length. Both branches set the value because holders are recycled.
                    if ( totalCount == spannableString.length () ){
                        viewHolder.messageText.setPadding ( viewHolder.messageText.getPaddingLeft (), (int) 20, viewHolder.messageText.getPaddingRight (),
                                viewHolder.messageText.getPaddingBottom () );
                    }else{
                        viewHolder.messageText.setPadding ( viewHolder.messageText.getPaddingLeft (), (int) 0, viewHolder.messageText.getPaddingRight (),
                                viewHolder.messageText.getPaddingBottom () );
                    }


                    RelativeLayout v = viewHolder.contentContainer;

                    v.setBackground ( ChatRegistry.createPressedDrawable () );



                        viewHolder.messageContainer.setVisibility ( View.VISIBLE );

                        viewHolder.usernameView.setText(data.name);
                        // data.timeout is used as the message text size, which
                        // TextView.setTextSize reads in scaled pixels.
                        viewHolder.messageText.setTextSize(data.timeout);

                        // The username color is the string that UsersAdapter.getColorCode returns
                        // for data.retries. That string is parsed outside any try block, so it
                        // must be a valid color.
                        viewHolder.usernameView.setTextColor(
                                Color.parseColor(
                                        UsersAdapter.getColorCode ( data.retries )
                                )

                        );

                        // If data.password is null or not a color that Color.parseColor accepts,
                        // the thrown exception falls back to a fixed decoded color.
                        try {
                            viewHolder.messageText.setTextColor(Color.parseColor(data.password));
                        } catch ( Exception ex ) {
                            viewHolder.messageText.setTextColor(Color.parseColor( StringDecoder.decode(-215497955552711L) ));
                        }

                        // The avatar comes from an encrypted asset whose path is a decoded prefix,
                        // then data.port, then a decoded suffix.
                        viewHolder.userIcon.setImageBitmap ( ArgChecker.loadEncryptedBitmap( context, StringDecoder.decode(-215463595814343L)+data.port  +StringDecoder.decode(-215437826010567L)) );
                        viewHolder.messageTimeText.setText(data.time);

                        // The bubble background is found by name: a decoded prefix followed by
                        // data.retries. getIdentifier returns 0 when no resource matches, and
                        // setBackgroundResource(0) then removes the background.
                        String iconName = StringDecoder.decode(-215004034313671L)+data.retries;

                        Resources resources = context.getResources();
                        final int resourceId = resources.getIdentifier ( iconName, StringDecoder.decode(-215072753790407L),
                                StringDecoder.decode(-215034099084743L) );

                        viewHolder.messageContainer.setBackgroundResource(resourceId);

                        // data.mode picks the type icon. Any value in typeSet1 loads one image, 4
                        // or 5 loads another, and 2 loads a third. Anything else, such as 0 or 24,
                        // clears the icon. Both sets are rebuilt on every bind.
                        Set<Integer> typeSet1 = new HashSet<> (Arrays.asList(1, 3, 6, 7,8, 9, 10, 11, 12, 13, 14, 15, 16,17, 18, 19, 20, 21, 22, 23) );
                        Set<Integer> typeSet2 = new HashSet<> (Arrays.asList(4, 5) );

                        if(typeSet1.contains(data.mode))
                            ImageLoader.load(
                                    -215227372613063L,
                                    context,
                                    viewHolder.typeIcon
                            );
                        else if (typeSet2.contains(data.mode)) {
                            ImageLoader.load(
                                    -215162948103623L,
                                    context,
                                    viewHolder.typeIcon
                            );
                        }
                        else if (data.mode == 2) {
                            ImageLoader.load(
                                    -215785718361543L,
                                    context,
                                    viewHolder.typeIcon
                            );
                        }
                        else{
                            // Clearing with resource 0 keeps a recycled holder from showing the
                            // type icon of the message it bound before.
                            viewHolder.typeIcon.setImageResource(0);
                        }



                }
                break;

                case 2: { // User is joining
                    resetViews(viewHolder);

                    viewHolder.userJoinLayout.setVisibility ( View.VISIBLE );

                    viewHolder.comingUserText.setText(data.text);

                    // Text direction is right-to-left only when ChatRegistry.languageCode equals
                    // this one decoded value, and left-to-right otherwise. Both directions are set
                    // explicitly because holders are recycled.
                    if ( ChatRegistry.languageCode.equals ( StringDecoder.decode(-215858732805575L) ) )
                        viewHolder.comingUserText.setTextDirection (View.TEXT_DIRECTION_RTL);
                    else
                        viewHolder.comingUserText.setTextDirection (View.TEXT_DIRECTION_LTR);
                }
                break;

                case 3: { // User is leaving

                    resetViews(viewHolder);


                    viewHolder.userLeftLayout.setVisibility ( View.VISIBLE );

                    viewHolder.leftUserText.setText(data.text);

                    // Same direction rule as the join row, compared against this case's own
                    // decoded value.
                    if ( ChatRegistry.languageCode.equals ( StringDecoder.decode(-215983286857159L) ) )
                        viewHolder.leftUserText.setTextDirection (View.TEXT_DIRECTION_RTL);
                    else
                        viewHolder.leftUserText.setTextDirection (View.TEXT_DIRECTION_LTR);

                }
                break;

                case 4: { // Action messages

                    resetViews(viewHolder);

                    viewHolder.actionLayout.setVisibility ( View.VISIBLE );


                    // Action text is shown as plain text, without HTML parsing.
                    viewHolder.actionMessageText.setText(data.text);

                }
                break;

                // Shows the sender block plus the image. The text slot holds the loading_image
                // string while the request for data.text runs.
                case 5: { // Image messages

                    resetViews(viewHolder);

                    viewHolder.userIcon.setImageBitmap ( ArgChecker.loadEncryptedBitmap( context, StringDecoder.decode(-216442848357831L)+data.port   +StringDecoder.decode(-216417078554055L)) );
                    viewHolder.messageContainer.setVisibility (View.VISIBLE);
                    viewHolder.messageTimeText.setText(data.time);

                    viewHolder.usernameView.setText(data.name);

                    // This replaces the avatar bitmap set a few lines above, so this second
                    // decoded path decides what is shown.
                    viewHolder.userIcon.setImageBitmap ( ArgChecker.loadEncryptedBitmap( context, StringDecoder.decode(-216533042671047L) +data.port  +StringDecoder.decode(-216507272867271L)) );

                    viewHolder.messageText.setVisibility (View.VISIBLE);
                    viewHolder.imageMessage.setVisibility (View.VISIBLE);

                    // The placeholder uses a fixed decoded color and 15 sp because this case reads
                    // neither data.password nor data.timeout. Both are still set, since a recycled
                    // holder may carry a normal message's values.
                    viewHolder.messageText.setTextColor(Color.parseColor(StringDecoder.decode(-216485798030791L)));
                    viewHolder.messageText.setTextSize(15);
                    viewHolder.messageText.setText ( context.getResources ().getString ( R.string.loading_image ) );


                    // Here data.text is the image source, not display text.
                    ImageRequest request = ImageManager.getInstance ()
                        .load ( data.text );
                    // The requested width is 260 dp converted to pixels for the current device.
                    request.sizer.setSize ( ArgChecker.dpToPx ( context, 260 ), 0 );
                    request.into ( viewHolder.imageMessage, new LogSourceWrapper ( viewHolder ) );


                    viewHolder.usernameView.setTextColor(Color.parseColor(UsersAdapter.getColorCode ( data.retries )));
                    // Background and type icon follow the same rules as the normal-message case,
                    // with this case's own decoded name parts and image keys.
                    String iconName = StringDecoder.decode(-216588877245895L)+data.retries;

                    Resources resources = context.getResources();
                    final int resourceId = resources.getIdentifier ( iconName, StringDecoder.decode(-216107840908743L),
                            StringDecoder.decode(-216069186203079L) );

                    viewHolder.messageContainer.setBackgroundResource(resourceId);

                    Set<Integer> typeSet1 = new HashSet<> (Arrays.asList(1, 3, 6, 7,8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19, 20, 21, 22, 23) );
                    Set<Integer> typeSet2 = new HashSet<> (Arrays.asList(4, 5) );

                    if(typeSet1.contains(data.mode))
                        ImageLoader.load(
                                -216125020777927L,
                                context,
                                viewHolder.typeIcon
                        );
                    else if (typeSet2.contains(data.mode)) {
                        ImageLoader.load(
                                -216198035221959L,
                                context,
                                viewHolder.typeIcon
                        );
                    }
                    else if (data.mode == 2) {
                        ImageLoader.load(
                                -216271049665991L,
                                context,
                                viewHolder.typeIcon
                        );
                    }
                    else{
                        viewHolder.typeIcon.setImageResource(0);
                    }



                }
                break;

                case 6: { // Shown like a normal message

                    resetViews(viewHolder);

                    viewHolder.imageMessage.setVisibility ( View.VISIBLE );

                    ArgChecker.logMessage ( data.text );

                    viewHolder.messageContainer.setVisibility ( View.GONE );

                    viewHolder.messageText.setVisibility ( View.VISIBLE );

                    CharSequence spannableString = ArgChecker.fromHtml ( data.text );

                    viewHolder.messageText.setText ( spannableString );

                    viewHolder.imageMessage.setVisibility ( View.GONE );

                    // This case has its own decoded pattern, but the 20 or 0 padding rule is the
                    // same as in the normal-message case.
                    Pattern pattern = Pattern.compile ( StringDecoder.decode(-215970401955271L) );
                    Matcher matcher = pattern.matcher ( data.text );

                    int totalCount = 0;

                    while ( matcher.find () )
                    {
                        totalCount += matcher.end () - matcher.start ();
                    }

                    if ( totalCount == spannableString.length () ){
                        viewHolder.messageText.setPadding ( viewHolder.messageText.getPaddingLeft (), (int) 20, viewHolder.messageText.getPaddingRight (),
                                viewHolder.messageText.getPaddingBottom () );
                    }else{
                        viewHolder.messageText.setPadding ( viewHolder.messageText.getPaddingLeft (), (int) 0, viewHolder.messageText.getPaddingRight (),
                                viewHolder.messageText.getPaddingBottom () );
                    }


                    RelativeLayout v = viewHolder.contentContainer;

                    v.setBackground ( ChatRegistry.createPressedDrawable () );



                    viewHolder.messageContainer.setVisibility ( View.VISIBLE );

                    viewHolder.usernameView.setText(data.name);
                    viewHolder.messageText.setTextSize(data.timeout);

                    viewHolder.usernameView.setTextColor(
                            Color.parseColor(
                                    UsersAdapter.getColorCode ( data.retries)
                            )

                    );

                    try {
                        viewHolder.messageText.setTextColor (Color.parseColor (data.password));

                    } catch ( Exception ex ) {
                        viewHolder.messageText.setTextColor(Color.parseColor(StringDecoder.decode(-215944632151495L)));
                    }

                    viewHolder.userIcon.setImageBitmap ( ArgChecker.loadEncryptedBitmap( context, StringDecoder.decode(-216047711366599L)+data.port   +StringDecoder.decode(-216021941562823L)) );
                    viewHolder.messageTimeText.setText(data.time);

                    String iconName =  StringDecoder.decode(-216000466726343L)+data.retries;

                    Resources resources = context.getResources();
                    final int resourceId = resources.getIdentifier ( iconName, StringDecoder.decode(-215519430389191L),
                            StringDecoder.decode(-215618214636999L) );

                    viewHolder.messageContainer.setBackgroundResource(resourceId);

                    Set<Integer> typeSet1 = new HashSet<> (Arrays.asList(1, 3, 6, 7,8, 9, 10, 11, 12, 13, 14, 15, 16,17, 18, 19, 20, 21, 22, 23) );
                    Set<Integer> typeSet2 = new HashSet<> (Arrays.asList(4, 5) );

                    if(typeSet1.contains(data.mode))
                        ImageLoader.load(
                                -215674049211847L,
                                context,
                                viewHolder.typeIcon
                        );
                    else if (typeSet2.contains(data.mode)) {
                        ImageLoader.load(
                                -215747063655879L,
                                context,
                                viewHolder.typeIcon
                        );
                    }
                    else if (data.mode == 2) {
                        ImageLoader.load(
                                -216369833913799L,
                                context,
                                viewHolder.typeIcon
                        );
                    }
                    else{
                        viewHolder.typeIcon.setImageResource(0);
                    }



                }
                break;

                case 7: { // General messages

                    resetViews(viewHolder);

                    viewHolder.generalMessageLayout.setVisibility ( View.VISIBLE );

                    // Cases 7, 8 and 9 share this layout, and each picks its own border drawable.
                    // Setting it on every bind keeps a recycled row from showing another case's
                    // border.
                    viewHolder.gmBackground.setBackgroundResource(R.drawable.gm_left_border);

                    viewHolder.senderText.setText(data.name);
                    // Only this general-message case parses data.text as HTML. Cases 8 and 9 set
                    // it as plain text, so tags there appear literally.
                    viewHolder.msgText.setText(ArgChecker.fromHtml( data.text ));

                }
                break;

                case 8: { // Admin general messages

                    resetViews(viewHolder);

                    viewHolder.generalMessageLayout.setVisibility ( View.VISIBLE );

                    viewHolder.gmBackground.setBackgroundResource(R.drawable.gm_left_border_admin);

                    viewHolder.senderText.setText(data.name);
                    viewHolder.msgText.setText(data.text);

                }
                break;

                case 9: { // Support general messages

                    resetViews(viewHolder);

                    viewHolder.generalMessageLayout.setVisibility ( View.VISIBLE );

                    viewHolder.gmBackground.setBackgroundResource(R.drawable.gm_left_border_support);

                    viewHolder.senderText.setText(data.name);
                    viewHolder.msgText.setText(data.text);

                }
                break;
            }

        }

    }

    /**
     * viewType is ignored. Every row is inflated from message_view and differs only in which
     * sub-layout binding reveals. Inflating with attachToRoot false leaves attaching to the
     * RecyclerView.
     */
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType){  // onCreateViewHolder
        View messageView =
                LayoutInflater.from(parent.getContext()).inflate (R.layout.message_view, parent, false);
        // Passes itemClickListener as it is at this moment. Assigning a new listener later does
        // not reach holders that already exist.
        MessageViewHolder viewHolder = new MessageViewHolder(messageView, itemClickListener);
        return viewHolder;

    }


    /**
     * Caches every sub-view of message_view once so binding never searches the tree. A field is
     * null if the layout has no view with that id.
     */
    public static final class MessageViewHolder extends RecyclerView.ViewHolder{
        public TextView usernameView;
        public EmoticonTextView messageText;

        public TextView comingUserText;
        public TextView leftUserText;
        public TextView actionMessageText;
        public ImageView imageMessage;

        public TextView senderText;
        public TextView msgText;

        public RelativeLayout messageContainer;
        public RelativeLayout userJoinLayout;
        public RelativeLayout userLeftLayout;
        public RelativeLayout actionLayout;
        public ImageView userIcon;
        public ImageView typeIcon;
        public TextView messageTimeText;
        public RelativeLayout contentContainer;

        public LinearLayout welcomeLayout;
        public EmoticonTextView welcomeText;

        public LinearLayout generalMessageLayout;
        public RelativeLayout gmBackground;

        public ImageView joinImage;
        public ImageView leftImage;
        public ImageView actionImage;
        public ImageView bbImage;


        public MessageViewHolder(View itemView, final OnMessageClickListener listener){

            super(itemView);
            usernameView = itemView.findViewById (R.id.username);
            messageText = itemView.findViewById (R.id.message);

            comingUserText = itemView.findViewById (R.id.coming_user);
            leftUserText = itemView.findViewById (R.id.left_user);
            actionMessageText = itemView.findViewById (R.id.action_message);
            imageMessage = itemView.findViewById (R.id.image_message);

            messageContainer = itemView.findViewById (R.id.message_view);

            userJoinLayout = itemView.findViewById (R.id.user_join);
            userLeftLayout = itemView.findViewById (R.id.user_left);
            actionLayout = itemView.findViewById (R.id.action);

            userIcon = itemView.findViewById (R.id.user_icon);
            messageTimeText = itemView.findViewById (R.id.message_time);
            contentContainer = itemView.findViewById (R.id.mcontainer);

            typeIcon = itemView.findViewById (R.id.type);

            welcomeLayout = itemView.findViewById (R.id.welcome_message);

            welcomeText = itemView.findViewById (R.id.welcome_message_text);

            generalMessageLayout = itemView.findViewById (R.id.general_message);

            senderText = itemView.findViewById (R.id.sender);
            msgText = itemView.findViewById (R.id.msg);

            gmBackground = itemView.findViewById (R.id.gm_background);

            joinImage = itemView.findViewById (R.id.joinImage);
            leftImage = itemView.findViewById (R.id.leftImage);
            actionImage = itemView.findViewById (R.id.actionImage);
            bbImage = itemView.findViewById (R.id.bb);


            // Measures the row once with both dimensions unspecified. The RecyclerView measures it
            // again when it lays the row out.
            itemView.measure ( 0, 0 );

            itemView.setOnClickListener (new View.OnClickListener () {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // getBindingAdapterPosition gives NO_POSITION while the holder is not
                        // bound to an item, and such clicks are dropped.
                        int position = getBindingAdapterPosition();
                        if (position != RecyclerView.NO_POSITION) {
                            listener.onItemClick (itemView, position);
                        }
                    }
                }
            });



        }

    }

    /**
     * Receives the clicked row view and its position in messages, read at the moment of the click.
     */
    public interface OnMessageClickListener {

        void onItemClick(View view, int position);
    }


}
