/*
 * Lists ban entries in a RecyclerView, showing each entry's name, country, a CRC32 of its serial,
 * moderator, a readable duration and time, and opens a popup of ban, unban and server-ban actions
 * on tap. Binding reads the adapter's users list, while the tap handler reads the fragment's
 * bannedUsersAdapter. Which buttons appear depends on the fragment's banMode,
 * ChatRegistry.currentUser's role and its canBan and canRead flags. The listener is handed to each
 * holder when it is created, so it must be set before holders are made, and it must be a
 * BanActionListener.
 */
package app.chat.ui2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.soldeza.chat.MainActivity;
import com.soldeza.chat.R;

import java.util.ArrayList;
import java.util.zip.CRC32;

import images.ImageLoader;
import app.account.manage.BanActionListener;
import app.account.manage.BanDeviceClickListener;
import app.account.manage.BannedUserServerBanClickListener;
import app.account.manage.UnbanDeviceClickListener;
import app.account.manage.BanIpClickListener;
import app.account.manage.UnbanIpClickListener;
import app.chat.settings.BanEntry;
import strings.StringDecoder;
import app.chat.ui.ChatRegistry;

public final class BannedUserAdapter extends RecyclerView.Adapter {

    /**
     * Backing list for binding and counting; changes need an adapter notify call before rows show
     * them.
     */
    public ArrayList<BanEntry> users = new ArrayList<>();
    /**
     * Read only in onCreateViewHolder; existing holders keep whatever value the field held then.
     */
    public BannedUserActionListener listener;
    public Context context;
    public BannedUserAdapter(Context context) {
        this.context = context;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // The cast holds because onCreateViewHolder only builds BannedUserViewHolder.
        BannedUserViewHolder holder = (BannedUserViewHolder) viewHolder;
        BanEntry entry = users.get(position);

        // These icons do not depend on the entry, yet they are loaded again on every bind.
        ImageLoader.load(-213762788765127L, context, holder.locationIcon);
        ImageLoader.load(-213844393143751L, context, holder.infoIcon);
        ImageLoader.load(-213805738438087L, context, holder.durationIcon);
        ImageLoader.load(-213337587002823L, context, holder.timeIcon);
        ImageLoader.load(-213436371250631L, context, holder.adminIcon);

        holder.usernameText.setText(entry.name);
        holder.countryText.setText(entry.country);
        // The serial is shown as its CRC32, an unsigned 32-bit value printed in decimal (0 to
        // 4294967295), not as the raw text; getBytes uses the platform default charset, and a null
        // serial throws.
        CRC32 crc = new CRC32();
        byte[] buffer = entry.serial.getBytes();

        crc.update(buffer);

        Long checksum = crc.getValue();

        holder.serialText.setText(String.valueOf(checksum));
        holder.moderatorText.setText(entry.moderator);
        String duration;
        // -1 is the only value treated as permanent.
        if(entry.duration==-1)duration=MainActivity.resources.getString(R.string.permanent);
        else {
            // Each unit is derived from the previous one before the resets, so days keeps the full
            // count. Example: 7200 gives minutes 120 and hours 2; minutes then resets to 0 and the
            // text becomes 2 plus the hours suffix. 259200 gives days 3 after minutes 4320 and
            // hours 72 both reset.
            int minutes=entry.duration/60;
            int hours=minutes/60;
            int days=hours/24;
            // A value of 60 or more is cleared so the next larger unit is chosen; e.g. 3660 gives
            // minutes 61, which resets, so it shows 1 hour and the extra minute is dropped.
            minutes=minutes>=60?0:minutes;
            hours=hours>=24?0:hours;
            // Fallback text kept when all three units come out zero, e.g. a duration of 45.
            duration=StringDecoder.decode(-213376241708487L);
            // Minutes under an hour, hours under a day, days beyond that
            if(minutes!=0)duration=minutes+StringDecoder.decode(-213509385694663L);
            else if(hours!=0)duration=hours+StringDecoder.decode(-213470730988999L);
            else if(days!=0)duration=days+StringDecoder.decode(-213578105171399L);
        }
        // Set on every bind, so a recycled row never keeps the previous entry's duration.
        holder.durationText.setText(duration);
        holder.timeText.setText(entry.time);

        // The background is rebuilt from the current toolbarColor on every bind.
        holder.bannedView.setBackground(ChatRegistry.createPressedDrawableFromColor(ChatRegistry.roomSettings.theme.toolbarColor));
    }

    @Override
    public int getItemCount() {
        return users.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // attachToRoot false lets RecyclerView add the row itself while the parent still supplies
        // its layout params.
        View view = inflater.inflate(R.layout.banned_user_view, parent, false);

        return new BannedUserViewHolder(view,listener);
    }

    /**
     * Empty marker type; the tap handler casts the listener to BanActionListener.
     */
    public interface BannedUserActionListener{

    }
    /**
     * Caches the row's views and installs the tap handler that builds the action popup.
     */
    public static final class BannedUserViewHolder extends RecyclerView.ViewHolder {
        public TextView usernameText;
        public TextView countryText;
        public TextView serialText;
        public TextView moderatorText;
        public TextView durationText;
        public TextView timeText;

        public ImageView locationIcon;
        public ImageView infoIcon;
        public ImageView durationIcon;
        public ImageView adminIcon;
        public ImageView timeIcon;

        public LinearLayout bannedView;


        public BannedUserViewHolder(View itemView, BannedUserActionListener listener) {
            super(itemView);

            usernameText = itemView.findViewById(R.id.username);
            countryText = itemView.findViewById(R.id.country);
            serialText = itemView.findViewById(R.id.serial);
            moderatorText = itemView.findViewById(R.id.moderator);
            durationText = itemView.findViewById(R.id.duration);
            timeText = itemView.findViewById(R.id.time);

            bannedView = itemView.findViewById(R.id.banned_view);

            durationIcon=itemView.findViewById(R.id.image_duration);
            locationIcon = itemView.findViewById(R.id.location);
            infoIcon = itemView.findViewById(R.id.info);
            timeIcon = itemView.findViewById(R.id.image_time);
            adminIcon = itemView.findViewById(R.id.image_admin);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        int position = getBindingAdapterPosition();
                        if (position != RecyclerView.NO_POSITION) {


                            // Throws ClassCastException if the listener is any other
                            // BannedUserActionListener.
                            BanActionListener banActionListener = (BanActionListener) listener;

                            // Reads the entry from the fragment's bannedUsersAdapter, which must hold
                            // the same list for positions to match.
                            BanEntry bannedEntry = banActionListener.fragment.bannedUsersAdapter.users.get(position);



                            // A fresh popup per tap; it is reachable only through the button
                            // listeners created below.
                            PopupWindow popupWindow = new PopupWindow(banActionListener.fragment.getContext());

                            final View popupView = banActionListener.fragment.getLayoutInflater().inflate(R.layout.ban_popup, null);

                            popupWindow.setContentView(popupView);

                            popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
                            popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);

                            popupWindow.setOutsideTouchable(true);
                            popupWindow.setFocusable(true);


                            Button unbanDeviceBtn = popupView.findViewById(R.id.unban_device);
                            Button unbanIpBtn = popupView.findViewById(R.id.unban_ip);
                            Button banDeviceBtn = popupView.findViewById(R.id.ban_device);
                            Button banIpBtn = popupView.findViewById(R.id.ban_ip);
                            Button serverBanBtn = popupView.findViewById(R.id.server_ban);

                            // Server ban shows for role 8 and up, with no comparison against
                            // the banned user.
                            if (ChatRegistry.currentUser.role >= 8) {
                                serverBanBtn.setVisibility(View.VISIBLE);
                            } else {
                                serverBanBtn.setVisibility(View.GONE);
                            }

                            // banMode picks which pair of buttons can appear. In this mode unban
                            // needs canBan and the IP ban needs canRead.
                            if (banActionListener.fragment.banMode.equals(StringDecoder.decode(-180425252613575L))) {

                                // In the first mode the unban-IP and ban-device buttons are always
                                // hidden.
                                unbanIpBtn.setVisibility(View.GONE);
                                banDeviceBtn.setVisibility(View.GONE);
                                if (ChatRegistry.currentUser.permissions.canBan) {
                                    unbanDeviceBtn.setVisibility(View.VISIBLE);
                                } else {
                                    unbanDeviceBtn.setVisibility(View.GONE);
                                }
                                if (ChatRegistry.currentUser.permissions.canRead) {
                                    banIpBtn.setVisibility(View.VISIBLE);
                                } else {
                                    banIpBtn.setVisibility(View.GONE);
                                }

                            } else if (banActionListener.fragment.banMode.equals(StringDecoder.decode(-180412367711687L))) {
                                // The second mode mirrors the first: unban IP needs canBan and ban
                                // device needs canRead, while the other two are hidden. If banMode
                                // matches neither decoded string, all four buttons keep the
                                // visibility the layout gives them.
                                if (ChatRegistry.currentUser.permissions.canBan) {
                                    unbanIpBtn.setVisibility(View.VISIBLE);
                                } else {
                                    unbanIpBtn.setVisibility(View.GONE);
                                }
                                if (ChatRegistry.currentUser.permissions.canRead) {
                                    banDeviceBtn.setVisibility(View.VISIBLE);
                                } else {
                                    banDeviceBtn.setVisibility(View.GONE);
                                }

                                unbanDeviceBtn.setVisibility(View.GONE);
                                banIpBtn.setVisibility(View.GONE);
                            }

                            // Measured after every visibility change so the width and height count
                            // only visible buttons; both feed the placement below.
                            popupView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);

                            int popupWidth = popupView.getMeasuredWidth();
                            int popupHeight = popupView.getMeasuredHeight();


                            int location[] = new int[2];
                            int containerLoc[] = new int[2];

                            banActionListener.fragment.bannedUsersContainer.getLocationInWindow(containerLoc);
                            itemView.getLocationInWindow(location);

                            // diff is the row's top measured from the container's top, in window
                            // pixels.
                            int diff = location[1] - containerLoc[1];

                            // Centers the popup on the row; a popup wider than the row gives a
                            // negative xoff.
                            int xoff = (itemView.getMeasuredWidth() - popupWidth) / 2;

                            // Too little room above the row inside the container puts the popup
                            // below it. Example: container top 200, row top 350 and popup 300 give
                            // diff 150, so it shows below; a row top of 800 gives diff 600, so it
                            // shows above with yoff of minus row height minus 300.
                            if (diff <= popupHeight) {
                                int yoff = 0;
                                popupWindow.showAsDropDown(itemView, xoff, yoff);
                            } else {
                                int yoff = -itemView.getMeasuredHeight() - popupHeight;
                                popupWindow.showAsDropDown(itemView, xoff, yoff);
                            }

                            // Listeners are attached after the popup is shown; each gets the entry
                            // and the popup captured at this tap.
                            serverBanBtn.setOnClickListener(new BannedUserServerBanClickListener(banActionListener,bannedEntry, popupWindow));

                            unbanDeviceBtn.setOnClickListener(new UnbanDeviceClickListener(banActionListener,bannedEntry,popupWindow));
                            // The IP ban and device ban actions get no listener, only the entry
                            // and the popup.
                            banIpBtn.setOnClickListener(new BanIpClickListener(bannedEntry,popupWindow));
                            unbanIpBtn.setOnClickListener(new UnbanIpClickListener(banActionListener,bannedEntry,popupWindow));
                            banDeviceBtn.setOnClickListener(new BanDeviceClickListener(bannedEntry,popupWindow));
                        }
                    }
                }
            });
        }
    }
}
