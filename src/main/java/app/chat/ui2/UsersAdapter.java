/*
 * Binds a list of RoomUser records to rows of a RecyclerView user list, choosing each row's icons,
 * colors, backgrounds and badges from the user's numeric fields. onCreateViewHolder inflates the
 * row layout and builds a UserViewHolder, which looks up every child view once and attaches a
 * click listener. onBindViewHolder then resets and re-applies the view properties for the user at
 * that position, because holders are recycled and would otherwise keep the previous user's look.
 * getColorCode maps a rank to a color string, which the bind code parses for username and border
 * colors.
 */
package app.chat.ui2;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.soldeza.chat.R;
import com.soldeza.chat.view.StrokedTextView;

import java.util.ArrayList;

import app.chat.settings.RoomUser;
import app.chat.ui.ChatRegistry;
import app.chat.ui.ArgChecker;
import images.ImageLoader;
import images.ImageManager;
import app.chat.image.ImageRequest;
import strings.StringDecoder;

/**
 * Adapter for displaying users in a RecyclerView.
 */
public final class UsersAdapter extends RecyclerView.Adapter<UsersAdapter.UserViewHolder> {

    /**
     * Used by bind for image and asset loading and for dp-to-pixel conversion.
     */
    public Context context;
    /**
     * Held by reference rather than copied, so getItemCount, getItem and bind all read its current
     * contents; RecyclerView only shows changes once the adapter is notified of them.
     */
    public ArrayList<RoomUser> users;
    /**
     * Read only in onCreateViewHolder, so each holder keeps the value this field had when it was
     * created; the constructor leaves it null.
     */
    public UserActionListener listener;
    
    // Holder most recently bound in onBindViewHolder.
    public UserViewHolder currentHolder;

    /**
     * Constructor for UsersAdapter.
     *
     * @param context the context
     * @param users   list of user objects
     */
    public UsersAdapter(Context context, ArrayList<RoomUser> users) {
        // Only the two arguments are stored; listener and currentHolder start as null.
        this.context = context;
        this.users = users;
    }

    @Override
    public UserViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; the parent is still
        // passed so the root's layout params are resolved against it.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.users_list, parent, false);
        // The holder receives whatever listener is assigned at this moment.
        return new UserViewHolder(itemView, listener);
    }

    /**
     * Every view the row touches is set on every bind, since the holder may still carry another
     * user's state. userType must be a decimal integer string, because Integer.parseInt throws on
     * anything else, and p must be a valid index into users.
     */
    @Override
    public void onBindViewHolder(UserViewHolder holder, final int p) {
        // Remember the holder most recently bound
        currentHolder = holder;

        // Set up images using the ImageLoader
        ImageLoader.loadInto(-218697706188231L, context, holder.publicChat);
        // The four mute icons are loaded on each bind; their visibility is decided further down
        // from the user's mute flags.
        ImageLoader.loadInto(-218775015599559L, context, holder.privateChat);
        ImageLoader.loadInto(-218306864164295L, context, holder.blockCamera);
        ImageLoader.loadInto(-218388468542919L, context, holder.blockTalk);

        // Retrieve the user for the given position
        RoomUser user = users.get(p);

        // Determine if user type is 4 or 5 (to later set selected state)
        int userType = Integer.parseInt(user.userType);
        // Types 4 and 5 make the status text selected and focusable and set it to 15.3dp. Every
        // other type resets these to false and 12.6dp, so a recycled row never keeps the larger
        // style.
        boolean isSelected = (userType == 4 || userType == 5);

        try {
            holder.txtState.setSelected(isSelected);
            holder.txtState.setFocusable(isSelected);
            holder.txtState.setFocusableInTouchMode(isSelected);
            if (isSelected)
                holder.txtState.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15.3f);
            else
                holder.txtState.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12.6f);
        } catch (NumberFormatException e) {
            e.printStackTrace();
            holder.txtState.setSelected(false);
            holder.txtState.setFocusable(false);
            holder.txtState.setFocusableInTouchMode(false);
        }
        // The status text gets the same white stroke on every row, whatever the type.
        holder.txtState.setStroke(2f, Color.WHITE);

        // Set up a long-click listener for the user entry
        holder.itemView.setOnLongClickListener(new ClipboardCopyListener(user));

        // Background for the user view container
        holder.userViewContainer.setBackground(ChatRegistry.createPressedDrawable());
        // This is the default list backing; type 5 swaps it for back_list1 further down.
        holder.backList.setBackgroundResource(R.drawable.back_list2);
        // Hidden by default; only the enabled branch shows this overlay.
        holder.notInterested.setVisibility(View.GONE);

        // Set up the username text
        holder.username.setText(user.name);
        // The stroke and typeface are reset before the rank and type rules re-apply them.
        holder.username.clearStroke();
        holder.username.setTypeface(null, Typeface.NORMAL);
        
        // Initially hide many elements
        holder.clrType0.setVisibility(View.INVISIBLE);
        holder.clrType1.setVisibility(View.INVISIBLE);
        holder.clrType2.setVisibility(View.INVISIBLE);
        holder.clrType3.setVisibility(View.INVISIBLE);
        holder.publicChat.setVisibility(View.INVISIBLE);
        holder.privateChat.setVisibility(View.INVISIBLE);
        holder.blockCamera.setVisibility(View.INVISIBLE);
        holder.blockTalk.setVisibility(View.INVISIBLE);
        // The level badge and its number stay hidden unless the level block below qualifies the
        // user.
        holder.userImgLvl.setVisibility(View.GONE);
        holder.lvlText.setVisibility(View.GONE);

        // Show icons conditionally based on user settings
        holder.publicChat.setVisibility(user.publicMuted == 1 ? View.VISIBLE : View.INVISIBLE);
        // Only a flag equal to 1 shows its icon; 0, 2 or any other value hides it.
        holder.privateChat.setVisibility(user.privateMuted == 1 ? View.VISIBLE : View.INVISIBLE);
        holder.blockCamera.setVisibility(user.cameraMuted == 1 ? View.VISIBLE : View.INVISIBLE);
        holder.blockTalk.setVisibility(user.speakMuted == 1 ? View.VISIBLE : View.INVISIBLE);
        
        // Set text style and color based on user color code
        if (user.rank == 0 || user.rank == 1 || user.rank == 9) {
            // Ranks 0, 1 and 9 start with a normal typeface and all other ranks with bold; the
            // later type and rank rules may still override this.
            holder.username.setTypeface(null, Typeface.NORMAL);
        } else {
            holder.username.setTypeface(null, Typeface.BOLD);
        }
        // Color.parseColor throws IllegalArgumentException if the mapped string is not a valid
        // color, so getColorCode must return parseable values for every rank.
        holder.username.setTextColor(Color.parseColor(getColorCode(user.rank)));

        // Set the state icon visibility and image
        if (user.state == 0) {
            // State 0 hides the icon. Any other state builds an asset name of prefix, state number
            // and suffix; for example, state 3 inserts "3" between the two decoded parts.
            holder.stateIcon.setVisibility(View.INVISIBLE);
        } else {
            holder.stateIcon.setVisibility(View.VISIBLE);
            holder.stateIcon.setImageBitmap(ArgChecker.loadEncryptedBitmap(context, StringDecoder.decode(-218345518869959L) + user.state + StringDecoder.decode(-218521612529095L)));
        }

        // If the user is not interested, update UI accordingly
        if (user.enabled) {
            // When enabled, the overlay replaces the primary image. Types 2, 4 and 5 keep
            // userImage1's space as INVISIBLE and show backList, while other types collapse it
            // with GONE.
            ImageLoader.loadInto(-218500137692615L, context, holder.notInterested);
            holder.notInterested.setVisibility(View.VISIBLE);
            holder.userImage0.setVisibility(View.GONE);
            if (Integer.parseInt(user.userType) != 2 && Integer.parseInt(user.userType) != 4 && Integer.parseInt(user.userType) != 5) {
                holder.userImage1.setVisibility(View.GONE);
            } else {
                holder.userImage1.setVisibility(View.INVISIBLE);
                holder.backList.setVisibility(View.VISIBLE);
            }
        } else {
            // Otherwise display the user's images
            holder.userImage0.setImageBitmap(ArgChecker.loadEncryptedBitmap(context, user.iconAsset));
            // The local icon asset is shown first and is replaced below when a remote image or the
            // default drawable applies.
            holder.userImage0.setVisibility(View.VISIBLE);
            holder.userImage1.setVisibility(View.GONE);
            holder.userImage2.setVisibility(View.GONE);
            // Oval shape is turned off here; the type 2 branch turns it back on.
            holder.userImage1.setOval(false);
            // Types 4 and 5 round and border the image below; a reused holder starts without them.
            holder.userImage1.setCornerRadius(0f);
            holder.userImage1.setBorderWidth(0f);
            holder.notInterested.setVisibility(View.GONE);

            // A non-empty URL loads the remote picture, downscaled to 150 by 150, into userImage1
            // with the bundled drawable as placeholder, then swaps which image view is visible.
            if (user.imageUrl != null && !user.imageUrl.isEmpty()) {
                ImageRequest imageRequest = ImageManager.getInstance().load(user.imageUrl);
                imageRequest.builder.resize(150, 150);
                imageRequest.placeholderResId = R.drawable.soldeza;
                // No completion callback is needed, hence passing null.
                imageRequest.into(holder.userImage1, null);
                holder.userImage0.setVisibility(View.GONE);
                holder.userImage1.setVisibility(View.VISIBLE);
            } else {
                // With no URL, only a userType equal to this decoded value gets the bundled
                // default drawable; other types keep the local icon asset.
                if (StringDecoder.decode(-219140087819719L).equals(user.userType)) {
                    holder.userImage1.setImageResource(R.drawable.soldeza);
                    holder.userImage0.setVisibility(View.GONE);
                    holder.userImage1.setVisibility(View.VISIBLE);
                    holder.notInterested.setVisibility(View.GONE);
                }
            }
        }

        // Set the level icon and text if user type is greater than 1 (except 3)
        if (userType > 1 && userType != 3) {
            // Types above 1, except type 3, show a level badge. user.icon must be non-null and its
            // first segment, split on a decoded separator, must parse as an integer.
            holder.lvlText.setText(user.icon.replaceAll(StringDecoder.decode(-219131497885127L), StringDecoder.decode(-219122907950535L)));
            String[] parts = user.icon.split(StringDecoder.decode(-219118612983239L));
            int levelVal = Integer.parseInt(parts[0]);
            if (levelVal == 0) {
                // A level of 0 is replaced by a fixed decoded value before scaling.
                levelVal = Integer.parseInt(StringDecoder.decode(-219105728081351L));
            }
            // The level is doubled and capped at 100. For example, 37 gives 222 / 3 = 74, and 60
            // gives 120, which is capped to 100.
            levelVal = levelVal * 6 / 3;
            if (levelVal > 100) {
                levelVal = 100;
            }
            holder.lvlText.setText(String.valueOf(levelVal));
            holder.lvlText.setVisibility(View.VISIBLE);
            holder.userImgLvl.setVisibility(View.VISIBLE);
            // Each 10 levels moves one badge image up, capped at 10. A level of 74 gives 7 + 1 =
            // 8, and 100 gives 11, which is capped to 10.
            int imageIndex = (levelVal / 10) + 1;
            if (imageIndex > 10) {
                imageIndex = 10;
            }
            String imageFormat = StringDecoder.decode(-219097138146759L);
            String imageExtension = StringDecoder.decode(-219195922394567L);
            // The badge asset name is the decoded format, then the index, then the decoded
            // extension.
            holder.userImgLvl.setImageBitmap(ArgChecker.loadEncryptedBitmap(context, imageFormat + imageIndex + imageExtension));
        }

        // Display the customized status text if available
        if (user.status.length() != 0) {
            // user.status must be non-null; an empty status removes the text from the layout with
            // GONE.
            holder.txtState.setVisibility(View.VISIBLE);
            holder.txtState.setText(user.status);
        } else {
            holder.txtState.setVisibility(View.GONE);
        }

        // Configure various type icons based on the user's type
        if (Integer.parseInt(user.userType) == 4) {
            // Type 4 shows the clrType3 badge and gives userImage1 corner radius 10 and border
            // width 5 in the rank color. mutateBackground(true) makes the rounding apply to the
            // view's background as well.
            holder.clrType0.setVisibility(View.INVISIBLE);
            holder.clrType1.setVisibility(View.INVISIBLE);
            holder.clrType2.setVisibility(View.INVISIBLE);
            ImageLoader.loadInto(-219174447558087L, context, holder.clrType3);
            holder.userImage1.setCornerRadius(10.0f);
            holder.userImage1.setBorderWidth(5.0f);
            holder.userImage1.setBorderColor(Color.parseColor(getColorCode(user.rank)));
            holder.userImage1.mutateBackground(true);
            holder.clrType3.setVisibility(View.VISIBLE);
        } else if (Integer.parseInt(user.userType) == 5) {
            holder.clrType0.setVisibility(View.INVISIBLE);
            holder.clrType1.setVisibility(View.INVISIBLE);
            // Type 5 mirrors type 4 but with the clrType2 badge; clrType3 stays hidden from the
            // reset above.
            ImageLoader.loadInto(-219238872067527L, context, holder.clrType2);
            holder.userImage1.setCornerRadius(10.0f);
            holder.userImage1.setBorderWidth(5.0f);
            holder.userImage1.setBorderColor(Color.parseColor(getColorCode(user.rank)));
            holder.userImage1.mutateBackground(true);
            holder.clrType2.setVisibility(View.VISIBLE);
        } else if (Integer.parseInt(user.userType) == 1 || Integer.parseInt(user.userType) == 3 ||
                Integer.parseInt(user.userType) == 6 || Integer.parseInt(user.userType) == 7 ||
                Integer.parseInt(user.userType) == 8 || Integer.parseInt(user.userType) == 9 ||
                Integer.parseInt(user.userType) == 10 || Integer.parseInt(user.userType) == 11 ||
                Integer.parseInt(user.userType) == 12 || Integer.parseInt(user.userType) == 13 ||
                Integer.parseInt(user.userType) == 14 || Integer.parseInt(user.userType) == 15 ||
                Integer.parseInt(user.userType) == 16 || Integer.parseInt(user.userType) == 17 ||
                Integer.parseInt(user.userType) == 18 || Integer.parseInt(user.userType) == 19 ||
                Integer.parseInt(user.userType) == 20 || Integer.parseInt(user.userType) == 21 ||
                Integer.parseInt(user.userType) == 22 || Integer.parseInt(user.userType) == 23) {
            // Types 1, 3 and 6 through 23 share the clrType0 badge.
            ImageLoader.loadInto(-219320476446151L, context, holder.clrType0);
            holder.clrType0.setVisibility(View.VISIBLE);
            holder.clrType1.setVisibility(View.INVISIBLE);
        } else if (Integer.parseInt(user.userType) == 2 || Integer.parseInt(user.userType) == 4) {
            // This branch gives the clrType1 badge, an oval userImage1 with a transparent border,
            // and the userImage2 overlay.
            holder.clrType0.setVisibility(View.INVISIBLE);
            ImageLoader.loadInto(-218843735076295L, context, holder.clrType1);
            holder.clrType1.setVisibility(View.VISIBLE);
            holder.userImage2.setVisibility(View.VISIBLE);
            holder.userImage1.setOval(true);
            holder.userImage1.setBorderColor(Color.TRANSPARENT);
            ImageLoader.loadInto(-218912454553031L, context, holder.userImage2);
        } else {
            // Types 0, negative values and values above 23 match no branch and show no type badge.
            holder.clrType0.setVisibility(View.INVISIBLE);
            holder.clrType1.setVisibility(View.INVISIBLE);
        }
        
        // Further adjust background and username formatting based on userType
        if (Integer.parseInt(user.userType) == 3) {
            // Type 3 builds its background asset from a prefix, user.background and a suffix, and
            // gets a white stroke and bold username.
            holder.username.clearStroke();
            holder.usersListView.setBackground(
                ArgChecker.loadBitmapDrawable(context, StringDecoder.decode(-218878094814663L) + user.background + StringDecoder.decode(-219071368342983L))
            );
            holder.username.setStroke(2f, Color.WHITE);
            holder.username.setTypeface(null, Typeface.BOLD);
        } else if (Integer.parseInt(user.userType) == 4) {
            // Type 4 uses one fixed background; only ranks 0, 4, 5, 7 and 8 get a white stroke and
            // bold text.
            holder.usersListView.setBackground(
                ArgChecker.loadBitmapDrawable(context, StringDecoder.decode(-219049893506503L))
            );
            holder.username.clearStroke();
            if (user.rank == 0 || user.rank == 4 || user.rank == 5 || user.rank == 7 || user.rank == 8) {
                holder.username.setStroke(2f, Color.WHITE);
                holder.username.setTypeface(null, Typeface.BOLD);
            } else {
                holder.username.clearStroke();
                holder.username.setTypeface(null, Typeface.NORMAL);
            }
        } else if (Integer.parseInt(user.userType) == 5) {
            // A type 5 background longer than 3 characters after trimming is treated as a remote
            // source. It is loaded asynchronously, and the callback sets the result on
            // usersListView. Shorter values are asset keys built like the type 3 name.
            if (user.background.trim().length() > 3) {
                // Load the remote background into the list view.
                ImageManager.getInstance().load(user.background).intoTarget(new ViewBackgroundCallback(holder.usersListView));
            } else {
                holder.usersListView.setBackground(
                    ArgChecker.loadBitmapDrawable(context, StringDecoder.decode(-219655483895239L) + user.background + StringDecoder.decode(-219728498339271L))
                );
            }
            // Type 5 also switches the list backing and gives the username a yellow stroke and
            // bold text.
            holder.backList.setBackgroundResource(R.drawable.back_list1);
            holder.username.setStroke(2f, Color.YELLOW);
            holder.username.setTypeface(null, Typeface.BOLD);
        } else if (Integer.parseInt(user.userType) == 8) {
            // Resource id 0 removes any background left from a recycled type 3, 4 or 5 row; types
            // 8 and 9 stroke the username only for rank 4.
            holder.usersListView.setBackgroundResource(0);
            if (user.rank != 4) {
                holder.username.clearStroke();
            } else {
                holder.username.setStroke(2f, Color.WHITE);
            }
        } else if (Integer.parseInt(user.userType) == 9) {
            holder.usersListView.setBackgroundResource(0);
            if (user.rank != 4) {
                holder.username.clearStroke();
            } else {
                holder.username.setStroke(2f, Color.WHITE);
            }
        } else {
            // Every remaining type drops the stroke and background for the same recycling reason.
            holder.username.clearStroke();
            holder.usersListView.setBackgroundResource(0);
        }

        // Adjust the text color and style if user color code is 9 or 8
        if (user.rank == 9) {
            // This runs after the type rules, so rank 9 always ends up bold and uses rank 7's
            // color.
            holder.username.setTypeface(null, Typeface.BOLD);
            holder.username.setTextColor(Color.parseColor(getColorCode(7)));
        } else if (user.rank == 8) {
            // Rank 8 with type 3 or lower gets a fixed decoded color and normal text. Higher types
            // keep the color from getColorCode(8), which falls to that method's default value.
            if (Integer.parseInt(user.userType) <= 3) {
                holder.username.setTypeface(null, Typeface.NORMAL);
                holder.username.setTextColor(Color.parseColor(StringDecoder.decode(-219707023502791L)));
            }
        }

        // Show the mute toggle icon depending on the user's mute state
        if (user.region.equals(StringDecoder.decode(-219810102717895L))) {
            // Only a region equal to this decoded value shows the mute toggle icon.
            ImageLoader.loadInto(-219801512783303L, context, holder.toggleMute);
            holder.toggleMute.setVisibility(View.VISIBLE);
        } else {
            holder.toggleMute.setVisibility(View.INVISIBLE);
        }

        // Set up talking or raise-hand icons based on user's voice state
        if (user.micQueuePlace == 0) {
            // Position 0 hides both icons, 1 shows talking, and above 1 shows the raised hand.
            // Negative values match no branch, so both views keep the visibility the holder
            // already had.
            holder.talking.setVisibility(View.GONE);
            holder.raiseHand.setVisibility(View.GONE);
        } else if (user.micQueuePlace == 1) {
            ImageLoader.loadInto(-219874527227335L, context, holder.talking);
            holder.talking.setVisibility(View.VISIBLE);
            holder.raiseHand.setVisibility(View.GONE);
        } else if (user.micQueuePlace > 1) {
            ImageLoader.loadInto(-219410670759367L, context, holder.raiseHand);
            holder.talking.setVisibility(View.GONE);
            holder.raiseHand.setVisibility(View.VISIBLE);
        }

        // Adjust layout parameters for actions view
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Types 2, 4 and 5 use a fixed 6dp top margin. Other types measure both views and center
        // the actions vertically; for example, an 80px container and 30px actions give a margin of
        // (80 - 30) / 2 = 25.
        if (Integer.parseInt(user.userType) == 2 || Integer.parseInt(user.userType) == 4 || Integer.parseInt(user.userType) == 5) {
            layoutParams.topMargin = ArgChecker.dpToPx(context, 6.0f);
        } else {
            holder.userViewContainer.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            holder.actions.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            layoutParams.topMargin = (holder.userViewContainer.getMeasuredHeight() - holder.actions.getMeasuredHeight()) / 2;
        }
        // Fresh params are built on each bind, so earlier margins never accumulate.
        holder.actions.setLayoutParams(layoutParams);
    }

    @Override
    public int getItemCount() {
        // The count always follows the current size of the shared list.
        return users.size();
    }

    /**
     * Returns a color code string based on an integer user color code.
     *
     * @param colorCode the color code integer
     * @return the corresponding color string
     */
    public static String getColorCode(int colorCode) {
        // Ranks 1, 2, 3, 5 and 7 each have their own value and ranks 4 and 6 share one. Every
        // other rank, including 0, 8 and 9, gets the final default. bind passes each result to
        // Color.parseColor.
        return (colorCode == 1 ? StringDecoder.decode(-219427850628551L) :
               (colorCode == 2 ? StringDecoder.decode(-219530929843655L) :
               (colorCode == 3 ? StringDecoder.decode(-219496570105287L) :
               (colorCode == 4 || colorCode == 6 ? StringDecoder.decode(-219599649320391L) :
               (colorCode == 5 ? StringDecoder.decode(-219565289582023L) :
               (colorCode == 7 ? StringDecoder.decode(-220218124611015L) : StringDecoder.decode(-220183764872647L)))))));
    }

    /**
     * Retrieves the user at the given position.
     *
     * @param position index in the list
     * @return the user at the given position
     */
    public RoomUser getItem(int position) {
        // ArrayList.get throws IndexOutOfBoundsException for a position outside the list.
        return users.get(position);
    }

    /**
     * ViewHolder for user items.
     */
    public static final class UserViewHolder extends RecyclerView.ViewHolder {
        /**
         * These view fields are filled once in the constructor and rewritten by every bind.
         */
        public StrokedTextView username;
        public ImageView userImage0;
        /**
         * A rounded image type, so bind can switch it between oval, rounded corners and borders.
         */
        public RoundedImageView userImage1;
        public ImageView userImage2;
        public ImageView toggleMute;
        public ImageView clrType0;
        public ImageView clrType1;
        public ImageView clrType2;
        public ImageView clrType3;
        public StrokedTextView txtState;
        public ImageView stateIcon;
        public RelativeLayout usersListView;
        public LinearLayout userViewContainer;
        public ImageView publicChat;
        public ImageView privateChat;
        public ImageView blockCamera;
        public ImageView blockTalk;
        public ImageView talking;
        public ImageView raiseHand;
        public RelativeLayout actions;
        public ImageView notInterested;
        public RelativeLayout backList;
        public ImageView userImgLvl;
        public StrokedTextView lvlText;

        /**
         * Constructor for the UserViewHolder.
         *
         * @param itemView the inflated view for a user item
         * @param listener callback for user actions
         */
        public UserViewHolder(View itemView, UserActionListener listener) {
            super(itemView);
            username = itemView.findViewById(R.id.username);
            userImage0 = itemView.findViewById(R.id.user_image0);
            userImage1 = itemView.findViewById(R.id.user_image1);
            userImage2 = itemView.findViewById(R.id.user_image2);
            toggleMute = itemView.findViewById(R.id.toggle_mute);
            clrType0 = itemView.findViewById(R.id.clr_type0);
            clrType1 = itemView.findViewById(R.id.clr_type1);
            clrType2 = itemView.findViewById(R.id.clr_type2);
            clrType3 = itemView.findViewById(R.id.clr_type3);
            txtState = itemView.findViewById(R.id.txt_state);
            stateIcon = itemView.findViewById(R.id.state_icon);
            usersListView = itemView.findViewById(R.id.users_list_view);
            userViewContainer = itemView.findViewById(R.id.user_view_container);
            publicChat = itemView.findViewById(R.id.public_chat);
            privateChat = itemView.findViewById(R.id.private_chat);
            blockCamera = itemView.findViewById(R.id.block_camera);
            blockTalk = itemView.findViewById(R.id.block_talk);
            talking = itemView.findViewById(R.id.talking);
            raiseHand = itemView.findViewById(R.id.raise_hand);
            actions = itemView.findViewById(R.id.actions);
            TextView micValue = itemView.findViewById(R.id.mic_value);
            notInterested = itemView.findViewById(R.id.not_interested);
            backList = itemView.findViewById(R.id.back_list);
            userImgLvl = itemView.findViewById(R.id.User_img_lvl);
            lvlText = itemView.findViewById(R.id.Lvl_Text);

            // The level text color and black stroke are identical on every row, so they are set
            // once here; bind only changes the text and its visibility.
            lvlText.setTextColor(Color.parseColor(StringDecoder.decode(-218732065926599L)));
            lvlText.setStroke(2f, Color.BLACK);

            // The click listener is created once per holder and receives the holder itself, so it
            // keeps working across rebinds. The long-click listener is set on every bind instead,
            // because it captures a specific user.
            itemView.setOnClickListener(new UserListItemClickListener(this, listener, itemView));
        }
    }

    /**
     * Listener handed to each view holder for user actions.
     */
    public interface UserActionListener {
    }
}
