/*
 * Lists report entries and opens a popup of actions next to a row when it is tapped.
 * onBindViewHolder fills each row from a SettingsItem and themes its background from the current
 * room settings. The holder's click handler builds the popup, chooses which buttons show from the
 * current user's rank, and places the popup above or below the row. It then gives the popup to the
 * copy and clear listeners.
 */
package app.chat.ui2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.soldeza.chat.R;

import java.util.ArrayList;

import app.account.manage.CopyReportListener;
import app.account.manage.ClearReportsClickListener;
import app.account.manage.ReportItemCallback;
import app.chat.settings.SettingsItem;
import app.chat.ui.ChatRegistry;
import images.ImageLoader;
import strings.StringDecoder;
import android.view.ViewGroup;

/**
 * Adapter for report rows. The items list is public and is filled from outside, and getItemCount() reports
 * its size.
 */
public final class ReportAdapter extends RecyclerView.Adapter {
    public interface ReportListener {
    }
    public Context context;
    public ArrayList<SettingsItem> items = new ArrayList<>();
    /**
     * Passed to each holder when it is created, so a listener set later reaches only holders
     * created afterwards. Without a listener, row taps do nothing.
     */
    public ReportListener listener;

    @Override
    public final int getItemCount() {
        return items.size();
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup recyclerView, int viewType) {
        View inflate = LayoutInflater.from(recyclerView.getContext()).inflate(R.layout.report_view, recyclerView, false);
        return new ReportViewHolder(inflate, this.listener);
    }

    public static final class ReportViewHolder extends RecyclerView.ViewHolder {
        public TextView action;

        public TextView actionDate;

        public ImageView imageAction;

        public ImageView imageDate;

        public ImageView info;

        public RelativeLayout reportsView;

        public LinearLayout target;

        public TextView targetName;

        public TextView username;

        public ReportViewHolder(View view, ReportListener reportListener) {
            super(view);
            this.username = view.findViewById(R.id.username);
            this.action = view.findViewById(R.id.action);
            this.targetName = view.findViewById(R.id.target_name);
            this.actionDate = view.findViewById(R.id.action_date);
            this.reportsView = view.findViewById(R.id.reports_view);
            this.target = view.findViewById(R.id.target);
            this.imageAction = view.findViewById(R.id.image_action);
            this.imageDate = view.findViewById(R.id.image_date);
            this.info = view.findViewById(R.id.info);
            
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View v) {
                    if (reportListener != null) {
                        // A -1 from getBindingAdapterPosition() means there is no row to act on, so the click is dropped.
                        int pos = ReportViewHolder.this.getBindingAdapterPosition();
                        if (pos != RecyclerView.NO_POSITION) {
                            // This cast assumes the listener is a
                            // ReportItemCallback; any other implementation throws
                            // ClassCastException on the first click.
                            ReportItemCallback cb = (ReportItemCallback) reportListener;
                            // pos indexes the fragment's adapter items, not this adapter's own
                            // list, so that list must hold the rows being shown.
                            SettingsItem item = cb.fragment.adapter.items.get(pos);
                            // A new popup and layout are built on every tap. Being focusable and
                            // outside-touchable lets the popup close on a tap elsewhere or on
                            // back.
                            PopupWindow popup = new PopupWindow(cb.fragment.getContext());
                            View layout = cb.fragment.getLayoutInflater().inflate(R.layout.logs_popup, null);
                            popup.setContentView(layout);
                            popup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
                            popup.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
                            popup.setOutsideTouchable(true);
                            popup.setFocusable(true);
                            
                            Button copy = layout.findViewById(R.id.copy);
                            View devBan = layout.findViewById(R.id.ban_device);
                            View ipBan = layout.findViewById(R.id.ban_ip);
                            View serverBan = layout.findViewById(R.id.server_ban);
                            Button clear = layout.findViewById(R.id.clear_register);
                            
                            // The three ban options are always hidden here. The clear button shows
                            // only when the current user's rank equals 6.
                            devBan.setVisibility(View.GONE);
                            ipBan.setVisibility(View.GONE);
                            serverBan.setVisibility(View.GONE);
                            if (ChatRegistry.currentUser.rank == 6) {
                                clear.setVisibility(View.VISIBLE);
                            } else {
                                clear.setVisibility(View.GONE);
                            }
                            
                            // The popup is not laid out yet, so it is measured with no size limit
                            // to get its natural width and height for placement.
                            layout.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
                            int width = layout.getMeasuredWidth();
                            int height = layout.getMeasuredHeight();
                            int[] viewLoc = new int[2];
                            int[] parentLoc = new int[2];
                            cb.fragment.reportsContainer.getLocationInWindow(parentLoc);
                            view.getLocationInWindow(viewLoc);
                            // yDist is how far the row's top sits below the reports container's
                            // top, both in window coordinates. xOffset centers the popup on the
                            // row: a 1000px row and a 400px popup give 300.
                            int yDist = viewLoc[1] - parentLoc[1];
                            int xOffset = (view.getMeasuredWidth() - width) / 2;
                            
                            // Show below the row when there is not enough room above it
                            if (yDist <= height) {
                                popup.showAsDropDown(view, xOffset, 0);
                            } else {
                                // showAsDropDown measures from the row's bottom. Shifting up by
                                // the row height and then by the popup height puts the popup's
                                // bottom at the row's top. With a 300px popup, yDist 500 shows it
                                // above the row and yDist 200 shows it below.
                                popup.showAsDropDown(view, xOffset, -view.getMeasuredHeight() - height);
                            }
                            
                            // Both listeners receive the callback and the popup, and the copy
                            // listener also gets the tapped item.
                            copy.setOnClickListener(new CopyReportListener(cb, item, popup));
                            clear.setOnClickListener(new ClearReportsClickListener(cb, popup));
                        }
                    }
                }
            });
        }
    }

    public ReportAdapter(Context context) {
        this.context = context;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        ReportViewHolder holder = (ReportViewHolder) viewHolder;
        SettingsItem item = this.items.get(i);
        // The same three icons are set by fixed numeric ImageLoader keys on every bind.
        ImageLoader.setImage(-216782150774215L, this.context, holder.imageAction);
        ImageLoader.setImage(-216872345087431L, this.context, holder.imageDate);
        ImageLoader.setImage(-216833690381767L, this.context, holder.info);
        holder.username.setText(item.key);
        holder.action.setText(item.title);
        String s = StringDecoder.decode(-217482230443463L);
        // Both branches set visibility because rows are recycled, and the target name is filled
        // only when the target line is shown.
        if (item.summary.equals(s)) {
            holder.target.setVisibility(View.GONE);
        } else {
            holder.target.setVisibility(View.VISIBLE);
            holder.targetName.setText(item.summary);
        }
        holder.actionDate.setText(item.value);
        RelativeLayout relativeLayout = holder.reportsView;
        // Each bind builds a new pressed-state drawable from the theme's toolbar color, so a theme
        // change appears on rows as they are rebound.
        relativeLayout.setBackground(ChatRegistry.createPressedDrawableFromColor(ChatRegistry.roomSettings.theme.toolbarColor));
    }
}
