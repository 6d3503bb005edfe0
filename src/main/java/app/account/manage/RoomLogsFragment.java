/*
 * Shows a room's log records one page at a time in a RecyclerView. onCreateView builds the list
 * and requests the first range from RecordListFetcher; its callback fills the adapter and works
 * out the total and the page count. The next and previous buttons shift rangeStart and rangeEnd by
 * one page and request again, and currentPage changes only when records arrive. Button alpha marks
 * whether a move is available, and users without permissions.canMute see a notice instead of the
 * list.
 */
package app.account.manage;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.chat.settings.LogEntry;
import app.chat.ui.ChatRegistry;
import app.chat.ui2.LogAdapter;
import app.lobby.RecordListFetcher;
import images.ImageLoader;
import strings.StringDecoder;

import com.soldeza.chat.MainActivity;
import com.soldeza.chat.R;

import java.util.ArrayList;

public class RoomLogsFragment extends Fragment {
    public View topBorder;
    public RelativeLayout tool, logsContainer, loading;
    public ImageView nextPage, prevPage;
    public TextView pageNumber, logsNumber;
    public LogAdapter logsAdapter;

    /**
     * Paging state shared by the three fetch callbacks and the two click handlers; pages count
     * from 1.
     */
    public int currentPage = 1;
    public int pageSize = 100;
    /**
     * Computed once at field initialization from page 1, giving 0 and 100; after that, the click
     * handlers move both bounds together by pageSize.
     */
    public int rangeStart = (currentPage - 1) * pageSize;
    public int rangeEnd = currentPage * pageSize;
    public long totalRecords = 0;
    public int pageCount = 1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_room_logs, container, false);
        topBorder = view.findViewById(R.id.top_border);
        tool = view.findViewById(R.id.tool);
        nextPage = view.findViewById(R.id.next_page);
        prevPage = view.findViewById(R.id.prev_page);
        pageNumber = view.findViewById(R.id.page_number);
        logsNumber = view.findViewById(R.id.logs_number);
        RecyclerView listView = view.findViewById(R.id.logs_list_view);
        logsContainer = view.findViewById(R.id.logs_container);
        loading = view.findViewById(R.id.loading);
        TextView permText = view.findViewById(R.id.perm_text);
        ImageLoader.load(-185806846635463L, getContext(), nextPage);
        ImageLoader.load(-185759601995207L, getContext(), prevPage);

        // Only visibility depends on the permission; the fetch below runs either way.
        if (ChatRegistry.currentUser.permissions.canMute) {
            logsContainer.setVisibility(View.VISIBLE);
            permText.setVisibility(View.GONE);
        } else {
            logsContainer.setVisibility(View.GONE);
            permText.setVisibility(View.VISIBLE);
        }

        listView.setHasFixedSize(true);
        logsAdapter = new LogAdapter(getContext());
        listView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        listView.setAdapter(logsAdapter);

        refreshColors();
        // Alpha 1.0 marks a usable button and 0.3 a dimmed one; the first page has nothing before
        // it.
        nextPage.setAlpha(1.0f);
        prevPage.setAlpha(0.3f);

        new RecordListFetcher(getContext(), ChatRegistry.currentRoom.id, rangeStart, rangeEnd, new RecordListFetcher.RecordsCallback() {
            @Override
            public void onRecords(ArrayList<LogEntry> records) {
                logsAdapter.logs = records;
                logsAdapter.notifyDataSetChanged();
                if (records.size() != 0) {
                    // The total is read from the id of the first record returned; with an empty
                    // result it keeps its previous value, which is 0 at first.
                    totalRecords = records.get(0).id;
                }
                logsNumber.setText(MainActivity.resources.getString(R.string.records_number) + StringDecoder.decode(-184033025142215L) + totalRecords);
                // Rounds up: 250 records give 2 full pages plus a partial one, so 3 pages; 200
                // records give exactly 2; 0 records give 0.
                int fullPages = (int) (totalRecords / pageSize);
                pageCount = totalRecords % pageSize == 0 ? fullPages : fullPages + 1;
                pageNumber.setText(MainActivity.resources.getString(R.string.page_number) + StringDecoder.decode(-184153284226503L) + currentPage + StringDecoder.decode(-184136104357319L) + pageCount);
                // Next is dimmed when everything fits on one page or nothing was counted; the
                // loading view is hidden only once this first fetch returns.
                if (pageCount == 1 || totalRecords == 0) {
                    nextPage.setAlpha(0.3f);
                }
                loading.setVisibility(View.GONE);
            }
        });

        nextPage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No fetch is made from the last page or when no records were counted. The page
                // is the one the range stands on, as currentPage lags until the records arrive.
                if (pageCount == rangeEnd / pageSize || totalRecords == 0) {
                    // do nothing
                } else {
                    // From page 1, this moves the range to 100..200, the second page.
                    rangeStart += pageSize;
                    rangeEnd += pageSize;
                    new RecordListFetcher(getContext(), ChatRegistry.currentRoom.id, rangeStart, rangeEnd, new RecordListFetcher.RecordsCallback() {
                        @Override
                        public void onRecords(ArrayList<LogEntry> records) {
                            logsAdapter.logs = records;
                            logsAdapter.notifyDataSetChanged();
                            currentPage++;
                            pageNumber.setText(MainActivity.resources.getString(R.string.page_number) + StringDecoder.decode(-184127514422727L) + currentPage + StringDecoder.decode(-184110334553543L) + pageCount);
                            // Leaving page 1 always makes previous available again.
                            if (currentPage >= 2) {
                                prevPage.setAlpha(1.0f);
                            }
                            // Reaching the last page, for example page 3 of 3, dims next.
                            if (pageCount == currentPage) {
                                nextPage.setAlpha(0.3f);
                            }
                        }
                    });

                }
            }
        });

        prevPage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Page 1 is the lower bound; nothing is fetched below it. The range is checked,
                // not currentPage, which lags until the records arrive.
                if (rangeStart <= 0) {
                    // do nothing
                } else {
                    // From 100..200 this goes back to 0..100, the first page.
                    rangeStart -= pageSize;
                    rangeEnd -= pageSize;
                    new RecordListFetcher(getContext(), ChatRegistry.currentRoom.id, rangeStart, rangeEnd, new RecordListFetcher.RecordsCallback() {
                        @Override
                        public void onRecords(ArrayList<LogEntry> records) {
                            logsAdapter.logs = records;
                            logsAdapter.notifyDataSetChanged();
                            currentPage--;
                            pageNumber.setText(MainActivity.resources.getString(R.string.page_number) + StringDecoder.decode(-184101744618951L) + currentPage + StringDecoder.decode(-183672247889351L) + pageCount);
                            // Back on page 1, previous is dimmed, and any page below the last
                            // re-enables next.
                            if (currentPage == 1) {
                                prevPage.setAlpha(0.3f);
                            }
                            if (pageCount > currentPage) {
                                nextPage.setAlpha(1.0f);
                            }
                            logsAdapter.notifyDataSetChanged();
                        }
                    });
                }
            }
        });

        // Row clicks reach this fragment through LogsItemListener, whose handlers use its context.
        logsAdapter.listener = new LogsItemListener(this);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reapplies theme colors in case they changed while the fragment was paused.
        refreshColors();
    }

    /**
     * Called from onCreateView and onResume. It needs topBorder, tool and logsContainer already
     * looked up, so it cannot run before onCreateView. Each theme string goes through
     * Color.parseColor, which throws on a value it cannot read.
     */
    public void refreshColors() {
        int primaryColor = Color.parseColor(ChatRegistry.roomSettings.theme.primaryColor);
        topBorder.setBackgroundColor(primaryColor);
        int toolbarColor = Color.parseColor(ChatRegistry.roomSettings.theme.toolbarColor);
        tool.setBackgroundColor(toolbarColor);
        int backgroundColor = Color.parseColor(ChatRegistry.roomSettings.theme.backgroundColor);
        logsContainer.setBackgroundColor(backgroundColor);
    }
}
