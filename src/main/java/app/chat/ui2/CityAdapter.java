/*
 * Shows a list of cities and turns a tap on a row into a ranked list of that city's rooms.
 * onCreateViewHolder hands the adapter's listener field to each CityViewHolder. The holder's click
 * handler casts that listener to CityRowClickListener and uses its kind and owner to choose which
 * fragment to act on. Both click branches rebuild ChatRegistry.filteredRooms from
 * ChatRegistry.roomList and sort it with RankComparator. Kind 15 then switches MainActivity to a
 * RoomsFragment; any other kind swaps the owner's city list for a room list in place.
 * onBindViewHolder fills each row from the CityItem at its position.
 */
package app.chat.ui2;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.soldeza.chat.MainActivity;
import com.soldeza.chat.R;
import com.soldeza.chat.view.StrokedTextView;

import java.util.ArrayList;
import java.util.Collections;

import app.chat.settings.CityItem;
import app.chat.settings.RoomItem;
import app.chat.ui.ChatRegistry;
import app.chat.ui.ArgChecker;
import app.chat.ui.HomeFragment;
import app.chat.ui.MoreCitiesFragment;
import app.chat.ui.RankComparator;
import app.chat.ui.RoomsFragment;
import strings.StringDecoder;
import handlers.ItemClickListener;
import util.StringBuilderHelper;
import android.view.ViewGroup;

/**
 * Lists cities; a click builds ChatRegistry.filteredRooms from ChatRegistry.roomList for that city
 * and shows them in the owning fragment.
 */
public final class CityAdapter extends RecyclerView.Adapter {

    /**
     * Backing list for getItemCount and onBindViewHolder. The click handler does not read this
     * field directly: it reads the cities list of the adapter stored on the owner fragment, at the
     * clicked position, so the two lists must match in order.
     */
    public ArrayList<CityItem> cities;
    public Context context;
    /**
     * Each holder captures this value when it is created in onCreateViewHolder. Rows created while
     * it is null ignore clicks, and assigning it later does not reach holders that already exist.
     */
    public CityClickListener listener;

    /**
     * Has no methods of its own; the click handler only works with the CityRowClickListener
     * implementation, whose kind and owner fields it reads.
     */
    public interface CityClickListener {}; //empty interface

    public static final class CityViewHolder extends RecyclerView.ViewHolder {

        public TextView userCountView;
        public TextView roomCountView;
        public StrokedTextView nameView;
        public ImageView flagView;
        public RelativeLayout layoutView;

        /**
         * Looks up the row's views once and installs one click handler. The handler reads the
         * position at click time, so a recycled or moved row still maps to the city it currently
         * shows.
         */
        public CityViewHolder(View itemView, final CityClickListener listener) {

            super(itemView);

            nameView = itemView.findViewById(R.id.city_name);
            userCountView = itemView.findViewById(R.id.user_count);
            roomCountView = itemView.findViewById(R.id.room_count);
            flagView = itemView.findViewById(R.id.city_flag);
            layoutView = itemView.findViewById(R.id.city_list);

            final RelativeLayout v = itemView.findViewById(R.id.city_list);

            itemView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    if (listener != null) {

                        // A row with no valid binding position, such as one being removed, yields
                        // NO_POSITION, and that click is dropped.
                        final int position = getBindingAdapterPosition();
                        if (position != RecyclerView.NO_POSITION) {

                            // Any CityClickListener that is not a CityRowClickListener throws
                            // ClassCastException here.
                            CityRowClickListener holder = (CityRowClickListener) listener;
                            int kind = holder.kind;
                            // Only the default branch changes this. There it becomes GONE when
                            // rooms were found, and the result is applied to the alert message.
                            int visibility = View.VISIBLE;
                            // Kind 15 treats the owner as a HomeFragment; every other kind casts
                            // it to MoreCitiesFragment instead.
                            switch (kind) {
                                case 15: {
                                    HomeFragment fragment = (HomeFragment) holder.owner;
                                    // The city is read from the HomeFragment's adapter by
                                    // position, so that adapter must be the one backing the tapped
                                    // row.
                                    CityItem city = fragment.adapter.cities.get(position);

                                    // rooms of this city; id 1 collects all rooms of level 150 and above
                                    ArrayList<RoomItem> list = new ArrayList<>();
                                    for (RoomItem room : ChatRegistry.roomList) {
                                        int cityId = city.id;
                                        // Rooms whose cityId equals the city's id are always
                                        // included. For city 1, a room from city 4 with timeout
                                        // 200 is also included, while one with timeout 100 is not.
                                        // For city 4, only rooms with cityId 4 match.
                                        if (cityId == 1 && room.timeout >= 150 || room.cityId == cityId) {
                                            list.add(room);
                                        }
                                    }
                                    Collections.sort(list, new RankComparator());
                                    // The shared field gets a new list rather than an edited one,
                                    // so anything still holding the previous list keeps the
                                    // previous rooms.
                                    ChatRegistry.filteredRooms = list;

                                    // Navigation and the currentPage update are both skipped when
                                    // fragment.getActivity() returns null; filteredRooms is already replaced
                                    // by then.
                                    if (fragment.getActivity() != null) {
                                        ((MainActivity) fragment.getActivity()).setCurrentFragment(new RoomsFragment());
                                        MainActivity.currentTag = StringDecoder.decode(-271298170662343L);
                                    }
                                    break;
                                }
                                default: {
                                    MoreCitiesFragment fragment = (MoreCitiesFragment) holder.owner;
                                    // As in the other branch, the city comes from the owner's
                                    // cityAdapter, not from this adapter.
                                    CityItem city = fragment.cityAdapter.cities.get(position);

                                    ArrayList<RoomItem> list = new ArrayList<>();
                                    for (RoomItem room : ChatRegistry.roomList) {
                                        int cityId = city.id;
                                        if (cityId == 1 && room.timeout >= 150 || room.cityId == cityId) {
                                            list.add(room);
                                        }
                                    }
                                    Collections.sort(list, new RankComparator());
                                    ChatRegistry.filteredRooms = list;

                                    // The city list is hidden and the room list shown inside the
                                    // same fragment, so no fragment switch happens on this path.
                                    fragment.citiesList.setVisibility(View.GONE);
                                    fragment.roomsList.setVisibility(View.VISIBLE);

                                    View emptyView;
                                    // The alert shows only when no room matched. For example, a
                                    // city other than 1 whose id no room carries gets an empty
                                    // list.
                                    if (ChatRegistry.filteredRooms.size() == 0) {
                                        emptyView = fragment.alertMessage;
                                    } else {
                                        emptyView = fragment.alertMessage;
                                        visibility = View.GONE;
                                    }
                                    emptyView.setVisibility(visibility);

                                    fragment.getContext();
                                    // A new layout manager and CityRoomAdapter are attached on
                                    // every tap, so a second tap replaces the previous room list
                                    // instead of adding to it.
                                    LinearLayoutManager manager = new LinearLayoutManager(fragment.getContext());
                                    Context roomsContext = fragment.getContext();
                                    ArrayList<RoomItem> rooms = ChatRegistry.filteredRooms;
                                    CityRoomAdapter roomsAdapter = new CityRoomAdapter(roomsContext, rooms);
                                    fragment.roomsList.setLayoutManager(manager);
                                    fragment.roomsList.setAdapter(roomsAdapter);
                                    // Taps on the new room rows go to an ItemClickListener built
                                    // with 11 and this fragment; it is assigned after the adapter
                                    // is attached to the list.
                                    roomsAdapter.listener = new ItemClickListener(11, fragment);
                                    break;
                                }
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * After this runs, the adapter holds the caller's own list, so changes the caller makes to it
     * appear here once the adapter is notified.
     */
    public CityAdapter(Context context, ArrayList<CityItem> cities) {

        this.context = context;
        this.cities = new ArrayList<>(cities);
        this.cities = cities;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        CityViewHolder cityViewHolder = (CityViewHolder) holder;

        final CityItem cityItem = this.cities.get(position);

        StringBuilder sb = new StringBuilder();
        // Each label is the count with a decoded string appended, followed by the localized user
        // or room word from MainActivity.resources.
        StringBuilderHelper.appendDecoded(sb, cityItem.userCount, -213552335367623L);
        String userCount = sb.append(MainActivity.resources.getString(R.string.user)).toString();

        sb = new StringBuilder();
        StringBuilderHelper.appendDecoded(sb, cityItem.roomCount, -213543745433031L);
        String roomCount = sb.append(MainActivity.resources.getString(R.string.room)).toString();


        // ChatRegistry.languageCode must not be null, since equals is called on it. One language
        // code shows name; every other code shows altName.
        if (ChatRegistry.languageCode.equals(StringDecoder.decode(-213535155498439L))) {

            cityViewHolder.nameView.setText(cityItem.name);

        } else {

            cityViewHolder.nameView.setText(cityItem.altName);
        }


        cityViewHolder.userCountView.setText(userCount);
        cityViewHolder.roomCountView.setText(roomCount);

        // The flag file name is cityItem.type placed between two fixed strings, so each type value
        // selects one image loaded through ArgChecker.loadEncryptedBitmap.
        cityViewHolder.flagView.setImageBitmap(ArgChecker.loadEncryptedBitmap(this.context, StringDecoder.decode(-213522270596551L) + cityItem.type + StringDecoder.decode(-214162220723655L)));

        // Type 0 rows get a yellow stroke and the network background, and all other types clear
        // both. Resetting matters because holders are reused, so a row may have been a type 0 row
        // before.
        if (cityItem.type == 0) {

            cityViewHolder.nameView.setTextColor(Color.parseColor(StringDecoder.decode(-214140745887175L)));
            cityViewHolder.nameView.setStroke(2f, Color.YELLOW);

            cityViewHolder.layoutView.setBackgroundResource(R.drawable.network);
        } else {

            cityViewHolder.nameView.setTextColor(Color.parseColor(StringDecoder.decode(-214243825102279L)));
            cityViewHolder.nameView.clearStroke();
            cityViewHolder.layoutView.setBackgroundResource(R.drawable.background_lat);
        }
    }

    @Override
    public int getItemCount() {
        return cities.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.city_list_view, parent, false);
        return new CityViewHolder(view, this.listener);
    }
}
