/*
 * Lists room log entries and opens an action popup when one is tapped. onBindViewHolder fills a
 * row from a LogEntry: fixed icons, a name colored by rank, a CRC32 serial of the message, in and
 * out times, a formatted duration, and a background built from the room theme's toolbar color. The
 * click handler casts the adapter's listener to LogsItemListener and reads the entry from its
 * fragment's logsAdapter. It then shows or hides each popup button by comparing
 * ChatRegistry.currentUser with the entry, positions the popup, and gives each button a listener
 * holding the entry and the window.
 */
package app.chat.ui2;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.soldeza.chat.R;
import com.soldeza.chat.UsersFragment;

import java.util.ArrayList;
import java.util.zip.CRC32;

import app.account.manage.LogDeviceOrIpBanClickListener;
import app.account.manage.LogServerBanClickListener;
import app.account.manage.CopyLogClickListener;
import app.account.manage.ClearLogsClickListener;
import app.account.manage.RoomLogsFragment;
import app.account.manage.LogsItemListener;
import app.chat.settings.LogEntry;
import app.chat.settings.RoomUser;
import app.chat.ui.ChatRegistry;
import strings.StringDecoder;
import images.ImageLoader;
import android.view.ViewGroup;

public final class LogAdapter extends RecyclerView.Adapter {

    /**
     * Starts empty and is filled from outside. The click handler reads the fragment's
     * logsAdapter.logs instead, so that list and this one must hold the same entries in the same
     * order.
     */
    public ArrayList<LogEntry> logs = new ArrayList<>();
    public Context context;
    /**
     * Captured by each holder in onCreateViewHolder. Holders built while this is null never open
     * the popup.
     */
    public LogClickListener listener;

    public interface LogClickListener {}; //empty interface

    public static final class LogViewHolder extends RecyclerView.ViewHolder {

        public ImageView imageIn, imageOut, imageDuration, locationView, infoView;
        public TextView usernameView, countryView, serialView, inView, outView, durationView;
        public RelativeLayout logsContainer;

        public LogViewHolder(final View itemView, final LogClickListener listener) {

            super(itemView);

            usernameView = itemView.findViewById(R.id.username);
            countryView = itemView.findViewById(R.id.country);
            serialView = itemView.findViewById(R.id.serial);
            durationView = itemView.findViewById(R.id.duration);
            inView = itemView.findViewById(R.id.in);
            outView = itemView.findViewById(R.id.out);
            logsContainer =  itemView.findViewById(R.id.logs_view);

            imageIn = itemView.findViewById(R.id.image_in);
            imageOut = itemView.findViewById(R.id.image_out);
            locationView = itemView.findViewById(R.id.location);
            infoView = itemView.findViewById(R.id.info);
            imageDuration = itemView.findViewById(R.id.image_duration);

            itemView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    if (listener != null) {

                        // A row without a valid binding position, for example one being removed,
                        // is ignored.
                        final int position = getBindingAdapterPosition();
                        if (position != RecyclerView.NO_POSITION) {

                            LogClickListener clickListener = listener;
                            View anchor = itemView;
                            LogsItemListener logsListener = (LogsItemListener) clickListener;
                            // The entry is read from the fragment's logsAdapter, not from this
                            // holder.
                            LogEntry log = logsListener.fragment.logsAdapter.logs.get(position);

                            // A fresh popup and content view are built on every tap, sized to
                            // their content.
                            PopupWindow window = new PopupWindow(logsListener.fragment.getContext());
                            View popupView = logsListener.fragment.getLayoutInflater().inflate(R.layout.logs_popup, null);
                            window.setContentView(popupView);
                            window.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
                            window.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
                            window.setOutsideTouchable(true);
                            window.setFocusable(true);

                            Button copyButton = popupView.findViewById(R.id.copy);
                            Button banDeviceButton = popupView.findViewById(R.id.ban_device);
                            Button banIpButton = popupView.findViewById(R.id.ban_ip);
                            Button clearRegisterButton = popupView.findViewById(R.id.clear_register);
                            Button serverBanButton = popupView.findViewById(R.id.server_ban);

                            // server ban only for ranks 8 and 9 that are not below the logged user
                            int rank = ChatRegistry.currentUser.rank;
                            // && binds tighter than ||, so the button shows only for rank 8 or 9
                            // when that rank is not below log.rank. For example, rank 9
                            // against 9 shows it, and rank 8 against 9 hides it.
                            if (rank != 8 && rank != 9 || rank < log.rank) {
                                serverBanButton.setVisibility(View.GONE);
                            } else {
                                serverBanButton.setVisibility(View.VISIBLE);
                            }

                            // The clear button is visible only for the exact rank 6, so ranks 5
                            // and 7 do not see it.
                            if (ChatRegistry.currentUser.rank == 6) {
                                clearRegisterButton.setVisibility(View.VISIBLE);
                            } else {
                                clearRegisterButton.setVisibility(View.GONE);
                            }

                            RoomUser account = ChatRegistry.currentUser;
                            int accountRank = account.rank;
                            int logRank = log.rank;
                            // The ban buttons show when the viewer outranks the entry, or when
                            // both ranks are 5 or lower and canRead is set. For example, 7
                            // against 3 shows them, 4 against 4 with canRead shows them, and 6
                            // against 6 hides them.
                            if (accountRank <= logRank && (accountRank > 5 || logRank > 5 || !account.permissions.canRead)) {
                                banDeviceButton.setVisibility(View.GONE);
                                banIpButton.setVisibility(View.GONE);
                            } else {
                                banDeviceButton.setVisibility(View.VISIBLE);
                                banIpButton.setVisibility(View.VISIBLE);
                            }

                            // open above the row when there is not enough room between it and the list top
                            popupView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
                            // The popup is measured unconstrained before showing, so its natural
                            // size can be used to choose where it opens.
                            int measuredWidth = popupView.getMeasuredWidth();
                            int measuredHeight = popupView.getMeasuredHeight();
                            int[] anchorLocation = new int[2];
                            int[] listLocation = new int[2];
                            logsListener.fragment.logsContainer.getLocationInWindow(listLocation);
                            anchor.getLocationInWindow(anchorLocation);
                            // offset is how far the row sits below the top of logsContainer in
                            // window coordinates.
                            int offset = anchorLocation[1] - listLocation[1];
                            // Horizontally the popup is centered on the row: a 1080 px row with a
                            // 400 px popup gives an x offset of 340. When offset is at most the
                            // popup height, a y offset of 0 opens it below the row. Otherwise,
                            // minus the row height minus the popup height opens it above. For
                            // example, a 300 px popup on a row 200 px down opens below, and on a
                            // row 500 px down opens above.
                            window.showAsDropDown(anchor, (anchor.getMeasuredWidth() - measuredWidth) / 2,
                                    offset <= measuredHeight ? 0 : -anchor.getMeasuredHeight() - measuredHeight);

                            copyButton.setOnClickListener(new CopyLogClickListener(logsListener, log, window));
                            serverBanButton.setOnClickListener(new LogServerBanClickListener(logsListener, log, window));
                            RoomLogsFragment fragment = logsListener.fragment;
                            // The device and IP ban buttons share one listener class and differ
                            // only in the decoded string passed last.
                            banDeviceButton.setOnClickListener(new LogDeviceOrIpBanClickListener(window, fragment, log, StringDecoder.decode(-185252795854279L)));
                            RoomLogsFragment ipFragment = logsListener.fragment;
                            banIpButton.setOnClickListener(new LogDeviceOrIpBanClickListener(window, ipFragment, log, StringDecoder.decode(-185239910952391L)));
                            clearRegisterButton.setOnClickListener(new ClearLogsClickListener(logsListener, window));
                        }
                    }
                }
            });
        }
    }

    public LogAdapter(Context context) {

        this.context = context;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        LogViewHolder logViewHolder = (LogViewHolder) holder;

        final LogEntry log = this.logs.get(position);

        // Five fixed icons are loaded on every bind through ImageLoader.loadIcon, each selected by
        // its own constant key.
        ImageLoader.loadIcon(-214514408041927L, this.context, logViewHolder.imageIn);

        ImageLoader.loadIcon(-214484343270855L, this.context, logViewHolder.imageOut);

        ImageLoader.loadIcon(-214587422485959L, this.context, logViewHolder.imageDuration);

        ImageLoader.loadIcon(-214669026864583L, this.context, logViewHolder.infoView);

        ImageLoader.loadIcon(-214630372158919L, this.context, logViewHolder.locationView);

        logViewHolder.usernameView.setText(log.userName);
        logViewHolder.countryView.setText(log.country);

        // log.rank drives both the name color here and the rank compared in the popup.
        logViewHolder.usernameView.setTextColor(Color.parseColor(UsersAdapter.getColorCode(log.rank)));

        // Only ranks 2 through 7 are bold: rank 5 is bold, while 1 and 8 are normal. Both branches
        // set the typeface so that a reused row does not keep the previous style.
        if (log.rank <= 1 || log.rank > 7) {

            logViewHolder.usernameView.setTypeface(null, Typeface.NORMAL);
        } else {

            logViewHolder.usernameView.setTypeface(null, Typeface.BOLD);
        }

        final CRC32 crc = new CRC32();
        // The serial is the CRC32 of the message's bytes in the default charset; it is an unsigned
        // 32-bit value from 0 to 4294967295, shown in decimal.
        crc.update(log.message.getBytes());
        final Long crc_val = crc.getValue();

        // Because the serial depends only on the message text, two entries with the same message
        // show the same serial.
        logViewHolder.serialView.setText(String.valueOf(crc_val));
        logViewHolder.inView.setText(log.timeIn);
        logViewHolder.outView.setText(log.timeOut);
        logViewHolder.durationView.setText(UsersFragment.formatDuration(log.duration));

        // The background is rebuilt from the current theme's toolbarColor on every bind, so a
        // theme change shows once rows are bound again.
        logViewHolder.logsContainer.setBackground(ChatRegistry.createPressedDrawableFromColor(ChatRegistry.roomSettings.theme.toolbarColor));
    }

    @Override
    public int getItemCount() {
        return this.logs.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.log_view, parent, false);

        // The listener handed to the holder here is the value the popup logic casts to
        // LogsItemListener.
        return new LogViewHolder(view, this.listener);
    }
}
