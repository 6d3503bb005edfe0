/*
 * Binds the caller's list of favourite RoomItems to room_list_view rows, with the same fields,
 * badges, lock icon and colours as the city room list. A row click casts the holder's listener to
 * FavoriteRoomsFragment.FavoriteClickListener, takes the room from that fragment's roomAdapter and
 * shows a new LoginDialog for it. The favourite toggle is checked from RoomDatabaseHelper on every
 * bind. RoomFavoriteListener, attached afterwards, handles the user's changes.
 */
package app.chat.ui2;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.StateListDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.soldeza.chat.LoginDialog;
import com.soldeza.chat.R;

import java.util.ArrayList;

import app.chat.settings.RoomItem;
import app.chat.ui.FavoriteRoomsFragment;
import app.chat.ui.FavoriteRoomsFragment.FavoriteClickListener;
import app.chat.ui.ArgChecker;
import app.chat.ui.RoomDatabaseHelper;
import strings.StringDecoder;
import android.view.ViewGroup;
import com.squareup.picasso.Picasso;

/**
 * Room list rows with badges, lock icon and favorite toggle; a click opens a LoginDialog for the
 * room.
 */
public final class FavoriteRoomAdapter extends RecyclerView.Adapter {

    /**
     * Read on each bind and count call, so a list assigned to this field shows once the adapter is
     * notified.
     */
    public ArrayList<RoomItem> rooms;
    public Context context;
    /**
     * Copied into each holder when the holder is created; setting it after holders exist does not
     * reach them.
     */
    public RoomClickListener listener;

    /**
     * Declares no methods; the click handler relies only on the object being a
     * FavoriteClickListener.
     */
    public interface RoomClickListener {}; //empty interface

    /**
     * Holds the row's views, looked up once per inflated row, so each bind only sets values.
     */
    public static final class RoomViewHolder extends RecyclerView.ViewHolder {

        public TextView roomCountView;
        public TextView roomNameView, titleView, countryNameView;
        public ImageView roomImageView;
        public ToggleButton favoriteToggle;
        public ConstraintLayout containerView;
        public ImageView gifView, starView, countryFlagView, tagView, lockedView;

        /**
         * The listener is captured at creation; any listener that is not a FavoriteClickListener
         * throws ClassCastException on click.
         */
        public RoomViewHolder(View itemView, RoomClickListener listener) {

            super(itemView);

            roomImageView =  itemView.findViewById(R.id.roomImage);
            gifView =  itemView.findViewById(R.id.room_gif);
            tagView =  itemView.findViewById(R.id.room_gif_tlag);
            starView =  itemView.findViewById(R.id.room_gif_star);
            roomCountView =  itemView.findViewById(R.id.room_count);
            roomNameView =  itemView.findViewById(R.id.room_name);
            favoriteToggle =  itemView.findViewById(R.id.add_to_favorite);
            containerView =  itemView.findViewById(R.id.room_view);
            titleView =  itemView.findViewById(R.id.roomTitle);
            countryFlagView =  itemView.findViewById(R.id.countryFlag);
            lockedView =  itemView.findViewById(R.id.locked);
            countryNameView =  itemView.findViewById(R.id.countryName);

            // Set once per holder; the position is read at click time, so a recycled row opens the
            // room it shows now.
            itemView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    if (listener != null) {

                        final int position = getBindingAdapterPosition();
                        if (position != RecyclerView.NO_POSITION) {

                            FavoriteClickListener clickListener = (FavoriteClickListener) listener;
                            // The room comes from the fragment's roomAdapter, not from this
                            // adapter, so the position matches only if that adapter holds the same
                            // list.
                            RoomItem room = clickListener.this$0.roomAdapter.rooms.get(position);
                            // Each click builds a new LoginDialog and stores it on the fragment,
                            // replacing the previous one.
                            clickListener.this$0.loginDialog = new LoginDialog(clickListener.this$0.getContext(), clickListener.this$0.getActivity(), room);
                            FavoriteRoomsFragment fragment = clickListener.this$0;
                            // show is called with a null tag, so the dialog cannot be found later
                            // by tag.
                            fragment.loginDialog.show(fragment.getParentFragmentManager(), null);
                        };
                    };
                }
            });
        }
    }

    /**
     * The caller's list is kept as is; RoomFavoriteListener later swaps in a fresh list from the
     * database.
     */
    public FavoriteRoomAdapter(Context context, ArrayList<RoomItem> rooms) {

        this.rooms = rooms;
        this.context = context;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        RoomViewHolder roomViewHolder = (RoomViewHolder) holder;
        // position must be inside rooms; a list swapped without notifying the adapter can make
        // this throw.
        RoomItem room = this.rooms.get(position);

        roomViewHolder.roomNameView.setText(room.name);
        // room.userCount is shown as the count, and the same value picks the badges below.
        roomViewHolder.roomCountView.setText(String.valueOf(room.userCount));
        roomViewHolder.titleView.setText(room.path);

        // The flag file name is the room's level between two decoded parts, loaded through
        // ArgChecker.
        roomViewHolder.countryFlagView.setImageBitmap(ArgChecker.loadEncryptedBitmap(this.context, StringDecoder.decode(-214123566017991L) + room.level + StringDecoder.decode(-214076321377735L)));
        roomViewHolder.countryNameView.setText(room.label);

        if (room.timeout >= 150) {

            // Thresholds: 50 and up shows gif, star and tag; 35 to 49 shows star and tag; 20 to 34
            // shows only the tag; below 20 shows none. For example, port 40 gives star and tag.
            if (room.userCount >= 50) {

                roomViewHolder.gifView.setVisibility(View.VISIBLE);
                roomViewHolder.starView.setVisibility(View.VISIBLE);
                roomViewHolder.tagView.setVisibility(View.VISIBLE);
            } else if (room.userCount >= 35) {

                roomViewHolder.gifView.setVisibility(View.GONE);
                roomViewHolder.starView.setVisibility(View.VISIBLE);
                roomViewHolder.tagView.setVisibility(View.VISIBLE);
            } else if (room.userCount >= 20) {

                roomViewHolder.gifView.setVisibility(View.GONE);
                roomViewHolder.starView.setVisibility(View.GONE);
                roomViewHolder.tagView.setVisibility(View.VISIBLE);
            } else {

                roomViewHolder.gifView.setVisibility(View.GONE);
                roomViewHolder.starView.setVisibility(View.GONE);
                roomViewHolder.tagView.setVisibility(View.GONE);
            }
        } else {

            // Below 150 no badge shows, whatever the room this row showed before.
            roomViewHolder.gifView.setVisibility(View.GONE);
            roomViewHolder.starView.setVisibility(View.GONE);
            roomViewHolder.tagView.setVisibility(View.GONE);
        }

        // An empty tag clears the image with resource 0, so a reused row does not show the
        // previous room's picture. A null tag throws here.
        if (room.tag.length() != 0) {

            // Picasso loads into the view asynchronously with no callback, replacing whatever the
            // view showed.
            Picasso.get().load(room.tag).into(roomViewHolder.roomImageView, null);
        } else {

            roomViewHolder.roomImageView.setImageResource(0);
        }

        // The lock icon shows only when query equals the decoded value; both branches set it
        // because rows are reused.
        if (room.query.equals(StringDecoder.decode(-214742041308615L))) {

            roomViewHolder.lockedView.setVisibility(View.VISIBLE);
        } else {

            roomViewHolder.lockedView.setVisibility(View.GONE);
        }

        // The same 150 threshold as the badges picks the row background.
        if (room.timeout >= 150) {
            // Rows with a timeout at or above 150 get one background colour and all others get the
            // second.
            roomViewHolder.containerView.setBackgroundColor(Color.parseColor(StringDecoder.decode(-214733451374023L)));
        } else {
            roomViewHolder.containerView.setBackgroundColor(Color.parseColor(StringDecoder.decode(-214699091635655L)));
        }

        // Only ids 30007 and 30008 get their own name colors; every other room gets the default
        // color.
        if (room.retries == 30007) {
            roomViewHolder.roomNameView.setTextColor(Color.RED);
        } else if (room.retries == 30008) {
            roomViewHolder.roomNameView.setTextColor(Color.parseColor(StringDecoder.decode(-214802170850759L)));
        } else {
            roomViewHolder.roomNameView.setTextColor(Color.parseColor(StringDecoder.decode(-214767811112391L)));
        }

        // Creating drawable state objects
        StateListDrawable drawable = new StateListDrawable();

        // Setting the on state image
        drawable.addState(new int[]{android.R.attr.state_checked}, ArgChecker.loadBitmapDrawable(this.context, StringDecoder.decode(-214870890327495L)));

        // Setting the off state image
        drawable.addState(new int[]{}, ArgChecker.loadBitmapDrawable(this.context, StringDecoder.decode(-214819350719943L)));

        // Setting the state for toggle button
        roomViewHolder.favoriteToggle.setBackground(drawable);

        // A reused row's listener is for its last room, so setChecked below must not reach it.
        roomViewHolder.favoriteToggle.setOnCheckedChangeListener(null);

        // Setting the toggle button state
        if (RoomDatabaseHelper.isFavorite(this.context, room.retries)) {

            // With no listener attached, this only changes the shown state and writes nothing to
            // the store.
            roomViewHolder.favoriteToggle.setChecked(true);
        } else {

            roomViewHolder.favoriteToggle.setChecked(false);
        }

        // Attached after the state is set, so only a later user toggle reaches
        // RoomFavoriteListener, which gets this adapter and this bind's room.
        roomViewHolder.favoriteToggle.setOnCheckedChangeListener(new RoomFavoriteListener(this, room));
    }

    @Override
    public int getItemCount() { return rooms.size(); }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // attachToRoot is false because RecyclerView adds the row itself; the parent still
        // supplies the layout params.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.room_list_view, parent, false);

        return new RoomViewHolder(view, this.listener);
    }
}
