/*
 * Sends a command for the current room and user to the socket, closes the popup, then refetches
 * one page of reports with ReportListLoader. reload works only through owner.fragment: it reads
 * the range, pageSize and currentPage, and it overwrites the adapter's items, totalCount,
 * totalPages and the count and page texts, so whichever caller runs it last decides what the
 * fragment shows.
 */
package app.account.manage;

import android.view.View;
import android.widget.PopupWindow;

import com.soldeza.chat.MainActivity;
import com.soldeza.chat.R;
import com.soldeza.chat.socket.SocketService;

import java.util.ArrayList;

import app.chat.settings.SettingsItem;
import app.chat.ui.ChatRegistry;
import app.lobby.ReportListLoader;
import strings.StringDecoder;
import util.StringBuilderHelper;

/**
 * Sends an action for the current room to the socket, then reloads the page the fragment is
 * showing.
 */
public final class ClearReportsClickListener implements View.OnClickListener {

    public final PopupWindow popup;
    /**
     * Only owner.fragment is used, by reload, as the holder of the list, counters and page views.
     */
    public final ReportItemCallback owner;

    /**
     * Create new instance of ClearReportsClickListener
     * @param owner         Parent class instance
     * @param popup         PopupWindow instance
     */
    public ClearReportsClickListener(final ReportItemCallback owner, final PopupWindow popup) {
        this.owner = owner;
        this.popup = popup;
    }

    @Override
    public void onClick(View v) {
        StringBuilder action;
        action = new StringBuilder();
        // Fields are appended in the order room id, user name, token, server name, each between
        // decoded pieces.
        action.append(StringDecoder.decode(-186073134607815L));
        // The room id is read from ChatRegistry at tap time and appended through appendInt; the
        // name and url go through appendValue.
        StringBuilderHelper.appendInt(action, ChatRegistry.currentRoom.id, -186756034407879L);
        StringBuilderHelper.appendValue(action, ChatRegistry.currentUser.name, -186717379702215L);
        StringBuilderHelper.appendValue(action, ChatRegistry.currentUser.url, -186816163950023L);
        action.append(ChatRegistry.currentLogin.name);
        action.append(StringDecoder.decode(-186914948197831L));

        SocketService.SocketClient.send(action.toString());

        // The popup is dismissed before reload starts, so it closes whatever the fetch returns.
        popup.dismiss();
        reload();
    }

    /**
     * Reloads the page the fragment is showing; RoomManagementActivity also calls it when another
     * moderator has cleared the reports.
     */
    public void reload() {
        // The reload reuses the fragment's current range and leaves currentPage as it is, so the
        // same page is refetched. It is requested right after sending, without waiting for any
        // reply.
        new ReportListLoader(owner.fragment.getContext(), ChatRegistry.currentRoom.id, owner.fragment.rangeStart, owner.fragment.rangeEnd, new ReportListLoader.ReportsCallback() {
            @Override
            public void onResult(ArrayList<SettingsItem> result) {

                // The adapter's whole list is swapped for the result before the counters are
                // updated.
                owner.fragment.adapter.items = result;
                owner.fragment.adapter.notifyDataSetChanged();

                // Unlike the fragment's first load, an empty result resets totalCount to 0, so the
                // shown count follows an emptied list.
                if (result.size() != 0) {

                    // The first item's timestamp field is used as the total count, not the list's
                    // size, so a page of 100 items can report 250.
                    owner.fragment.totalCount = result.get(0).timestamp;

                } else {

                    owner.fragment.totalCount = 0;

                }

                // The count text is the records_number string, then a decoded piece, then the
                // total.
                owner.fragment.reportsNumber.setText(MainActivity.resources.getString(R.string.records_number) + StringDecoder.decode(-185978645327303L) + owner.fragment.totalCount);

                // Same ceiling division as in RoomReportsFragment; keep the two in step. For
                // example, 101 records gives 2 pages and 0 records gives 0.
                owner.fragment.totalPages = (int) (owner.fragment.totalCount / owner.fragment.pageSize);

                if ((owner.fragment.totalCount % owner.fragment.pageSize) != 0) {

                    owner.fragment.totalPages++;

                }

                StringBuilder text = new StringBuilder();
                text.append(MainActivity.resources.getString(R.string.page_number));
                text.append(StringDecoder.decode(-185961465458119L));
                // With currentPage 2 and 250 records at 100 per page, the text ends with 2, a
                // decoded piece, then 3.
                StringBuilderHelper.appendInt(text, owner.fragment.currentPage, -186081724542407L);
                owner.fragment.pageNumber.setText(text.append(owner.fragment.totalPages).toString());

                // Next is only ever dimmed here, never made fully visible again.
                if ((owner.fragment.totalPages == 1) || (owner.fragment.totalCount == 0)) {

                    owner.fragment.nextPage.setAlpha(0.3f);

                }

            }
        });

    }

}
