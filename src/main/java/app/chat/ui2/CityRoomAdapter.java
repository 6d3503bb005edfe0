/*
 * Binds each RoomItem of the list to a room_list_view row: name, count, title, flag, country,
 * badges, image, lock icon, colours and a favourite toggle. Row clicks go through the holder to
 * RoomClickListener with the adapter position. Toggle clicks go to a FavoriteToggleListener built
 * on each bind from this adapter, the holder and the item. The toggle's checked state comes from
 * RoomDatabaseHelper on every bind, so the database, not the item, decides it.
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

import com.soldeza.chat.R;

import java.util.ArrayList;

import app.chat.settings.RoomItem;
import app.chat.ui.RoomDatabaseHelper;
import strings.StringDecoder;
import android.view.ViewGroup;
import com.squareup.picasso.Picasso;

/**
 * Adapter over the caller's list, which is kept by reference and not copied, so the caller's edits
 * show up here.
 */
public final class CityRoomAdapter extends RecyclerView.Adapter {
    /**
     * Receives the adapter position of a clicked row; the receiver looks up the room itself.
     */
    public interface RoomClickListener {
        void onItemClick(int i);
    }
    public Context context;
    public ArrayList<RoomItem> items;
    /**
     * Read only in onCreateViewHolder, so each holder keeps the listener that was set when it was
     * created; changing this later reaches only holders made afterwards.
     */
    public RoomClickListener listener;

    @Override
    public final int getItemCount() {
        // items must be non-null; getItemCount and onBindViewHolder read it directly.
        return items.size();
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup recyclerView, int viewType) {
        // Inflating with the parent but attachToRoot false gives the row the parent's layout
        // params and leaves attaching it to RecyclerView.
        View inflate = LayoutInflater.from(recyclerView.getContext()).inflate(R.layout.room_list_view, recyclerView, false);
        return new RoomViewHolder(inflate, this.listener);
    }

    public static final class RoomViewHolder extends RecyclerView.ViewHolder {
        public ImageView countryFlag;

        public TextView countryName;

        public ToggleButton favorite;

        public ImageView locked;

        public ImageView roomGif;

        public ImageView roomGifStar;

        public ImageView roomGifTag;

        public TextView roomName;

        public TextView roomTitle;

        public ConstraintLayout roomView;

        public TextView roomCount;

        public ImageView roomImage;

        /**
         * The click listener is set once per holder, not once per bind, and reads the position at
         * click time, so a recycled holder reports the row it shows now.
         */
        public RoomViewHolder(View view, RoomClickListener roomClickListener) {
            super(view);
            this.roomImage = view.findViewById(R.id.roomImage);
            this.roomGif = view.findViewById(R.id.room_gif);
            this.roomGifTag = view.findViewById(R.id.room_gif_tlag);
            this.roomGifStar = view.findViewById(R.id.room_gif_star);
            this.roomCount = view.findViewById(R.id.room_count);
            this.roomName = view.findViewById(R.id.room_name);
            this.favorite = view.findViewById(R.id.add_to_favorite);
            this.roomView = view.findViewById(R.id.room_view);
            this.roomTitle = view.findViewById(R.id.roomTitle);
            this.locked = view.findViewById(R.id.locked);
            this.countryFlag = view.findViewById(R.id.countryFlag);
            this.countryName = view.findViewById(R.id.countryName);
            
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View v) {
                    if (roomClickListener != null) {
                        // A -1 from getBindingAdapterPosition() is ignored, so no index is passed on for it.
                        int pos = CityRoomAdapter.RoomViewHolder.this.getBindingAdapterPosition();
                        if (pos != RecyclerView.NO_POSITION) {
                            roomClickListener.onItemClick(pos);
                        }
                    }
                }
            });
        }
    }

    /**
     * Only the list reference is stored, and the adapter has no add or remove of its own, so a
     * caller that changes the list must notify the adapter.
     */
    public CityRoomAdapter(Context context, ArrayList<RoomItem> arrayList) {
        this.items = arrayList;
        this.context = context;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        RoomViewHolder holder;
        RoomItem item;
        StateListDrawable stateListDrawable;
        holder = (RoomViewHolder) viewHolder;
        // i is the position RecyclerView binds; get throws if the list shrank without the adapter
        // being notified.
        item = this.items.get(i);

        holder.roomName.setText(item.name);
        // The count shown is userCount, the same value that picks the badges below.
        holder.roomCount.setText(String.valueOf(item.userCount));
        holder.roomTitle.setText(item.path);

        // The flag path is the room's level placed between two decoded parts.
        String absolutePath = StringDecoder.decode(-217185877700039L) + item.level + StringDecoder.decode(-217276072013255L);
        holder.countryFlag.setImageBitmap(app.chat.ui.ArgChecker.loadEncryptedBitmap(this.context, absolutePath));

        holder.countryName.setText(item.label);
        // turns is the item's timeout, the value that both the badge test and the background test
        // compare with 150.
        int turns = item.timeout;
        // Badges depend on port only when timeout is at least 150. Port 50 and up shows all three,
        // 35 to 49 shows star and tag, 20 to 34 shows tag only, and below 20 shows none.
        if (turns >= 150) {
            // The checks run 50 first, then below 35 split at 20, and the final else covers 35 to
            // 49; for example, userCount 40 fails both tests and lands in that last branch, star
            // and tag.
            if (item.userCount >= 50) {
                holder.roomGif.setVisibility(View.VISIBLE);
                holder.roomGifStar.setVisibility(View.VISIBLE);
                holder.roomGifTag.setVisibility(View.VISIBLE);
            } else if (item.userCount < 35) {
                if (item.userCount >= 20) {
                    holder.roomGif.setVisibility(View.GONE);
                    holder.roomGifStar.setVisibility(View.GONE);
                    holder.roomGifTag.setVisibility(View.VISIBLE);
                } else {
                    holder.roomGif.setVisibility(View.GONE);
                    holder.roomGifStar.setVisibility(View.GONE);
                    holder.roomGifTag.setVisibility(View.GONE);
                }
            } else {
                holder.roomGif.setVisibility(View.GONE);
                holder.roomGifStar.setVisibility(View.VISIBLE);
                holder.roomGifTag.setVisibility(View.VISIBLE);
            }
        } else {
            // Below 150 no badge shows, whatever the room this holder showed before.
            holder.roomGif.setVisibility(View.GONE);
            holder.roomGifStar.setVisibility(View.GONE);
            holder.roomGifTag.setVisibility(View.GONE);
        }
        if (item.tag.length() != 0) {
            // tag must be non-null. When it is empty, resource 0 clears the image so a reused row
            // does not keep the previous room's picture.
            Picasso.get().load(item.tag).into(holder.roomImage, null);
        } else {
            holder.roomImage.setImageResource(0);
        }
        // The lock icon shows only when query equals the decoded value. Both branches set it,
        // because holders are reused.
        if (item.query.equals(StringDecoder.decode(-217254597176775L))) {
            holder.locked.setVisibility(View.VISIBLE);
        } else {
            holder.locked.setVisibility(View.GONE);
        }
        // Rows with a timeout at or above 150 get one background colour and all others get the
        // second, whether or not a badge shows.
        if (item.timeout >= 150) {
            holder.roomView.setBackgroundColor(Color.parseColor(StringDecoder.decode(-217246007242183L)));
        } else {
            holder.roomView.setBackgroundColor(Color.parseColor(StringDecoder.decode(-217349086457287L)));
        }
        // -65536 is opaque red (0xFFFF0000). Rooms 30007 and 30008 get their own name colours, and
        // all others share one.
        if (item.retries == 30007) {
            holder.roomName.setTextColor(-65536);
        } else {
            if (item.retries == 30008) {
                holder.roomName.setTextColor(Color.parseColor(StringDecoder.decode(-217314726718919L)));
            } else {
                holder.roomName.setTextColor(Color.parseColor(StringDecoder.decode(-217417805934023L)));
            }
        }
        // A new StateListDrawable and both drawables are built on every bind, not shared between
        // rows.
        stateListDrawable = new StateListDrawable();
        // 16842912 is android.R.attr.state_checked. The empty state set matches everything, so it
        // must be added last or the checked image would never be picked.
        stateListDrawable.addState(new int[]{android.R.attr.state_checked},
            app.chat.ui.ArgChecker.loadBitmapDrawable(this.context, StringDecoder.decode(-217383446195655L)));
        stateListDrawable.addState(new int[0], 
            app.chat.ui.ArgChecker.loadBitmapDrawable(this.context, StringDecoder.decode(-218019101355463L)));
        holder.favorite.setBackground(stateListDrawable);
        // setChecked does not fire an OnClickListener, so setting the state below writes nothing
        // to the favourites store.
        holder.favorite.setOnClickListener(new FavoriteToggleListener(this, holder, item));
        // Favourite state is read from the store on every bind, not kept in the item.
        if (RoomDatabaseHelper.isFavorite(this.context, item.retries)) {
            // isFavorite opens chat.db and runs a query for each bound row.
            holder.favorite.setChecked(true);
        } else {
            holder.favorite.setChecked(false);
        }
    }
}
