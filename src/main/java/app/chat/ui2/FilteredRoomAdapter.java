/*
 * Shows the rooms that match a search query in a RecyclerView. The constructor keeps the full list
 * in allItems and starts items empty. RoomFilter searches allItems and replaces items.
 * onBindViewHolder draws each row of items and ties its favorite toggle to the room database.
 * Tapping a row opens a login dialog.
 */
package app.chat.ui2;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.StateListDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.soldeza.chat.LoginDialog;
import com.soldeza.chat.R;
import com.soldeza.chat.SearchFragment.ChatScreenListener;

import java.util.ArrayList;

import app.chat.settings.RoomItem;
import app.chat.ui.ArgChecker;
import app.chat.ui.RoomDatabaseHelper;
import strings.StringDecoder;
import android.view.ViewGroup;
import com.squareup.picasso.Picasso;

public final class FilteredRoomAdapter extends RecyclerView.Adapter implements Filterable {
    public interface FilteredRoomClickListener {
    }
    /**
     * A copy of the caller's list, used as the search source, so later changes to the caller's
     * list do not reach it.
     */
    public ArrayList<RoomItem> allItems;
    public Context context;
    /**
     * Rows currently shown. RoomFilter.publishResults replaces its contents, and both binding and
     * getItemCount read it.
     */
    public ArrayList<RoomItem> items;
    public app.chat.ui2.FilteredRoomAdapter.FilteredRoomClickListener listener;

    public FilteredRoomAdapter(Context context, ArrayList<RoomItem> arrayList) {
        this.items = new ArrayList<>(arrayList);
        this.allItems = new ArrayList<>(arrayList);
        this.context = context;
        // Nothing is shown until a search query is applied
        this.items.clear();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        FilteredRoomViewHolder holder = (FilteredRoomViewHolder) viewHolder;
        RoomItem item = this.items.get(i);
        holder.roomName.setText(item.name);
        holder.roomCount.setText(String.valueOf(item.userCount));
        holder.roomTitle.setText(item.path);
        // The flag asset name joins a decoded prefix, the room's level and a decoded suffix.
        String flagPath = StringDecoder.decode(-217812942925255L) + item.level + StringDecoder.decode(-217903137238471L);
        holder.countryFlag.setImageBitmap(ArgChecker.loadEncryptedBitmap(this.context, flagPath));
        holder.countryName.setText(item.label);
        // The lock icon shows only when query equals one decoded value. Both branches set
        // visibility so that a recycled row never keeps an earlier room's lock.
        if (item.query.equals(StringDecoder.decode(-217881662401991L))) {
            holder.locked.setVisibility(View.VISIBLE);
        } else {
            holder.locked.setVisibility(View.GONE);
        }
        // An empty tag means no image URL, and setImageResource(0) clears any picture left from a
        // recycled row. Otherwise Picasso loads the tag asynchronously.
        if (item.tag.length() != 0) {
            Picasso.get().load(item.tag).into(holder.roomImage, null);
        } else {
            holder.roomImage.setImageResource(0);
        }
        // A timeout of 150 or more picks the first decoded color, so 150 gets the first color and
        // 149 the second.
        if (item.timeout >= 150) {
            holder.roomView.setBackgroundColor(Color.parseColor(StringDecoder.decode(-217873072467399L)));
        } else {
            holder.roomView.setBackgroundColor(Color.parseColor(StringDecoder.decode(-217976151682503L)));
        }
        // The empty state set matches every state, so it must be added after the checked entry or
        // the checked image would never be chosen.
        StateListDrawable stateListDrawable = new StateListDrawable();
        stateListDrawable.addState(new int[]{android.R.attr.state_checked},
            ArgChecker.loadBitmapDrawable(this.context, StringDecoder.decode(-217941791944135L)));
        stateListDrawable.addState(new int[0],
            ArgChecker.loadBitmapDrawable(this.context, StringDecoder.decode(-218577447103943L)));
        holder.favorite.setBackground(stateListDrawable);
        // setChecked does not fire the click listener, so restoring the saved state writes nothing
        // to the database.
        if (RoomDatabaseHelper.isFavorite(this.context, item.retries)) {
            holder.favorite.setChecked(true);
        } else {
            holder.favorite.setChecked(false);
        }
        // A new listener on each bind ties the toggle to this row's current room and replaces the
        // one left from a previous room.
        holder.favorite.setOnClickListener(new FilteredFavoriteToggleListener(this, holder, item));
        if (RoomDatabaseHelper.isFavorite(this.context, item.retries)) {
            holder.favorite.setChecked(true);
        } else {
            holder.favorite.setChecked(false);
        }
    }

    @Override
    public final int getItemCount() {
        return items.size();
    }

    @Override
    public final Filter getFilter() {
        return new RoomFilter(this);
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup recyclerView, int viewType) {
        View inflate = LayoutInflater.from(recyclerView.getContext()).inflate(R.layout.room_list_view, recyclerView, false);
        // The holder gets listener as it is now; a listener set later reaches only holders created
        // after that.
        return new FilteredRoomViewHolder(inflate, this.listener);
    }

    public static final class FilteredRoomViewHolder extends RecyclerView.ViewHolder {
        public ImageView countryFlag;

        public TextView countryName;

        public ToggleButton favorite;

        public ImageView locked;

        public TextView roomCount;

        public TextView roomName;

        public TextView roomTitle;

        public ConstraintLayout roomView;

        public ImageView roomImage;

        public FilteredRoomViewHolder(View view, app.chat.ui2.FilteredRoomAdapter.FilteredRoomClickListener filteredRoomClickListener) {
            super(view);
            this.roomImage = view.findViewById(R.id.roomImage);
            this.roomCount = view.findViewById(R.id.room_count);
            this.roomName = view.findViewById(R.id.room_name);
            this.favorite = view.findViewById(R.id.add_to_favorite);
            this.roomView = view.findViewById(R.id.room_view);
            this.roomTitle = view.findViewById(R.id.roomTitle);
            this.countryFlag = view.findViewById(R.id.countryFlag);
            this.countryName = view.findViewById(R.id.countryName);
            this.locked = view.findViewById(R.id.locked);
            
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View v) {
                    if (filteredRoomClickListener != null) {
                        // A NO_POSITION result, for example while the row is being removed, drops
                        // the tap.
                        int pos = getBindingAdapterPosition();
                        if (pos != RecyclerView.NO_POSITION) {
                            // The listener must be a ChatScreenListener. The room is read at pos
                            // from its fragment's adapter, so that adapter must be the one showing
                            // this row.
                            ChatScreenListener cb = (ChatScreenListener) filteredRoomClickListener;
                            app.chat.settings.RoomItem room = cb.fragment.adapter.items.get(pos);
                            cb.fragment.dialog = new LoginDialog(cb.fragment.getContext(), 
                                cb.fragment.getActivity(), room);
                            cb.fragment.dialog.show(cb.fragment.getParentFragmentManager(), null);
                        }
                    }
                }
            });
        }
    }
}
