/*
 * Sends one command with the room id, the current user's name and url and the login name, closes
 * the popup, then refetches the current page of room logs. reload shares the fragment's state: it
 * reads rangeStart, rangeEnd, pageSize and currentPage, and it rewrites the adapter's list,
 * totalRecords, pageCount and the count and page texts.
 */
package app.account.manage;

import android.view.View;
import android.widget.PopupWindow;

import app.chat.ui.ChatRegistry;
import app.chat.settings.LogEntry;
import app.lobby.RecordListFetcher;
import util.StringBuilderHelper;
import strings.StringDecoder;

import com.soldeza.chat.MainActivity;
import com.soldeza.chat.R;
import com.soldeza.chat.socket.SocketService;

import java.util.ArrayList;

/**
 * Sends a socket request built from the room, the current user and the server name, then reloads
 * the page being shown.
 */
public final class ClearLogsClickListener implements View.OnClickListener {
    /**
     * Only its fragment is used, as the owner of the list and page views that reload rewrites.
     */
    public final LogsItemListener listener;
    public final PopupWindow popup;

    public ClearLogsClickListener(LogsItemListener listener, PopupWindow popup) {
        this.listener = listener;
        this.popup = popup;
    }

    @Override
    public void onClick(View v) {
        StringBuilder sb = new StringBuilder();
        sb.append(StringDecoder.decode(-184307903049159L));
        // The room id goes through appendInt and the two user fields through appendString, each
        // with its own number argument.
        StringBuilderHelper.appendInt(sb, ChatRegistry.currentRoom.id, -184995097816519L);
        StringBuilderHelper.appendString(sb, ChatRegistry.currentUser.name, -185093882064327L);
        StringBuilderHelper.appendString(sb, ChatRegistry.currentUser.url, -185192666312135L);
        // The send is not awaited; the fetch below starts right after it.
        SocketService.SocketClient.send(sb.append(ChatRegistry.currentLogin.name).append(StringDecoder.decode(-185154011606471L)).toString());

        popup.dismiss();
        reload();
    }

    /**
     * Reloads the page the fragment is showing; RoomManagementActivity also calls it when another
     * moderator has cleared the room log.
     */
    public void reload() {
        // The fragment's current rangeStart and rangeEnd are reused, so the list stays on the same
        // page.
        new RecordListFetcher(listener.fragment.getContext(), ChatRegistry.currentRoom.id, listener.fragment.rangeStart, listener.fragment.rangeEnd, new RecordListFetcher.RecordsCallback() {
            @Override
            public void onRecords(ArrayList<LogEntry> records) {
                // The adapter's list is replaced outright with the fetched records, so no earlier
                // rows are kept.
                listener.fragment.logsAdapter.logs = records;
                listener.fragment.logsAdapter.notifyDataSetChanged();
                if (records.size() != 0) {
                    // The first record's id is taken as the total count. For example, an id of 250
                    // with a pageSize of 100 gives 3 pages below.
                    listener.fragment.totalRecords = records.get(0).id;
                } else {
                    // Unlike the first load, an empty result resets the total to 0, so the page
                    // count below also becomes 0.
                    listener.fragment.totalRecords = 0;
                }
                listener.fragment.logsNumber.setText(MainActivity.resources.getString(R.string.records_number) + StringDecoder.decode(-184350852722119L) + listener.fragment.totalRecords);
                int fullPages = (int) (listener.fragment.totalRecords / listener.fragment.pageSize);
                // The same ceiling division as the first load: 101 records with a page size of 100
                // gives 2 pages.
                listener.fragment.pageCount = listener.fragment.totalRecords % listener.fragment.pageSize == 0 ? fullPages : fullPages + 1;
                listener.fragment.pageNumber.setText(MainActivity.resources.getString(R.string.page_number) + StringDecoder.decode(-184333672852935L) + listener.fragment.currentPage + StringDecoder.decode(-184316492983751L) + listener.fragment.pageCount);
                // A single page or no records dims Next to 0.3 alpha, and nothing here makes it
                // opaque again.
                if (listener.fragment.pageCount == 1 || listener.fragment.totalRecords == 0) {
                    listener.fragment.nextPage.setAlpha(0.3f);
                }
            }
        });
    }
}
