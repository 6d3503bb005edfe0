/*
 * Shows a room's report records in a RecyclerView, one range of pageSize records at a time, with
 * next and previous arrows. onCreateView binds and themes the views, then requests the first range
 * from ReportListLoader; its callback fills the adapter and derives totalCount and totalPages.
 * Each arrow shifts rangeStart and rangeEnd by pageSize at once and requests the new range, while
 * currentPage, the page label and the arrow alpha change only when that result arrives. Alpha 1
 * marks an arrow as usable and 0.3 as dimmed, but clicks are gated by the range checks, not by
 * alpha.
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

import com.soldeza.chat.MainActivity;
import com.soldeza.chat.R;

import java.util.ArrayList;

import app.chat.settings.SettingsItem;
import app.chat.ui.ChatRegistry;
import app.chat.ui2.ReportAdapter;
import app.lobby.ReportListLoader;
import images.ImageLoader;
import strings.StringDecoder;
import util.StringBuilderHelper;

/**
 * Shows the room's report records one page of pageSize entries at a time. The list and page
 * counters are filled by ReportListLoader callbacks.
 */
public class RoomReportsFragment extends Fragment {

    /**
     * These views are assigned in onCreateView, which the fragment lifecycle runs before onResume,
     * so applyColors finds them set.
     */
    public View topBorder;
    public RelativeLayout toolBar, loadingView;
    public ReportAdapter adapter;
    public ImageView prevPage, nextPage;
    public TextView pageNumber, reportsNumber;
    /**
     * The range initializers run once, for page 1: with 100 per page, rangeStart is 0 and rangeEnd
     * is 100. After that, only the click handlers move the range.
     */
    public int currentPage = 1,
            pageSize = 100,
            rangeStart = (currentPage - 1) * pageSize,
            rangeEnd = currentPage * pageSize,
            totalPages = 1;
    /**
     * Stays 0 until a non-empty first result arrives.
     */
    public long totalCount = 0;

    public RelativeLayout reportsContainer;

    /**
     * Reapplies the theme each time the fragment returns to the foreground, so it picks up
     * roomSettings changes made in the meantime.
     */
    @Override
    public void onResume() {
        super.onResume();
        applyColors();
    }

    /**
     * Creates main (ui) view
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_room_reports, container, false);

        topBorder = view.findViewById(R.id.top_border);
        toolBar = view.findViewById(R.id.tool);
        nextPage = view.findViewById(R.id.next_page);
        prevPage = view.findViewById(R.id.prev_page);
        pageNumber = view.findViewById(R.id.page_number);
        reportsNumber = view.findViewById(R.id.reports_number);
        RecyclerView reportsList = view.findViewById(R.id.reports_list_view);
        reportsContainer = view.findViewById(R.id.reports_container);
        loadingView = view.findViewById(R.id.loading);

        TextView permText = view.findViewById(R.id.perm_text);

        ImageLoader.load(-187464704011719L, getContext(), nextPage);
        ImageLoader.load(-187417459371463L, getContext(), prevPage);

        // Only the visibility depends on canVote. The first page is requested either way.
        if (ChatRegistry.currentUser.permissions.canVote) {
            reportsContainer.setVisibility(View.VISIBLE);
            permText.setVisibility(View.GONE);
        } else {
            reportsContainer.setVisibility(View.GONE);
            permText.setVisibility(View.VISIBLE);
        }

        // The list's own size does not depend on the adapter's contents, so RecyclerView can skip
        // relayout when items change.
        reportsList.setHasFixedSize(true);

        adapter = new ReportAdapter(getContext());
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        reportsList.setLayoutManager(layoutManager);
        reportsList.setAdapter(adapter);

        // This must run after the views are found, because it colors topBorder, toolBar and
        // reportsContainer.
        applyColors();

        // The view starts on page 1, so previous is dimmed; the first callback dims next as well
        // if there is no second page.
        nextPage.setAlpha(1f);
        prevPage.setAlpha(0.3f);

        new ReportListLoader(getContext(), ChatRegistry.currentRoom.id, rangeStart, rangeEnd, new ReportListLoader.ReportsCallback() {
            @Override
            public void onResult(ArrayList<SettingsItem> result) {

                // Each result replaces the whole list, so a full data-set notification follows.
                adapter.items = result;
                adapter.notifyDataSetChanged();

                // On an empty result, totalCount keeps its current value, which is 0 on the first
                // load.
                if (result.size() != 0) {

                    // the first record carries the total number of records
                    totalCount = result.get(0).timestamp;

                }

                reportsNumber.setText(MainActivity.resources.getString(R.string.records_number) + StringDecoder.decode(-186283588005319L) + totalCount);

                // This is a ceiling division. For example, 250 records give 250/100 = 2, and the
                // remainder of 50 raises it to 3. Exactly 200 records give 2, and 0 records give
                // 0.
                totalPages = (int) (totalCount / pageSize);

                if ((totalCount % pageSize) != 0) {

                    totalPages++;

                }

                // The label reads as the page_number string, a decoded separator, currentPage
                // through the helper, then totalPages.
                StringBuilder text = new StringBuilder();
                text.append(MainActivity.resources.getString(R.string.page_number));
                text.append(StringDecoder.decode(-186266408136135L));
                StringBuilderHelper.appendInt(text, currentPage, -186249228266951L);
                pageNumber.setText(text.append(totalPages).toString());

                // Next is dimmed when everything fits on one page or there are no records.
                if ((totalPages == 1) || (totalCount == 0)) {

                    nextPage.setAlpha(0.3f);

                }

                // The loading overlay is hidden only here; later page loads never show it again.
                loadingView.setVisibility(View.GONE);

            }
        });

        // With 3 pages, the first tap sees rangeEnd 100, so 100/100 = 1, which is not 3, and the
        // range moves to 100..200. The third tap sees 300/100 = 3 and does nothing.
        nextPage.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // The page is the one the range stands on, as currentPage lags until a result
                // arrives. With no records totalPages is 0, which never equals that page, so the
                // count check is what blocks paging.
                if ((totalPages != rangeEnd / pageSize) && (totalCount != 0)) {

                    // The range moves before the load returns. Each quick tap therefore advances
                    // the range again and starts its own request, with currentPage catching up one
                    // step per callback.
                    rangeStart += pageSize;
                    rangeEnd += pageSize;
                    new ReportListLoader(getContext(), ChatRegistry.currentRoom.id, rangeStart, rangeEnd, new ReportListLoader.ReportsCallback() {
                        @Override
                        public void onResult(ArrayList<SettingsItem> result) {

                            adapter.items = result;
                            adapter.notifyDataSetChanged();

                            // There is one increment per completed request, matching the one
                            // pageSize step taken on the click.
                            currentPage++;

                            StringBuilder text = new StringBuilder();
                            text.append(MainActivity.resources.getString(R.string.page_number));
                            text.append(StringDecoder.decode(-186240638332359L));
                            StringBuilderHelper.appendInt(text, currentPage, -186360897416647L);
                            pageNumber.setText(text.append(totalPages).toString());

                            // Any page after the first can go back, so previous becomes usable.
                            if (currentPage >= 2) {

                                prevPage.setAlpha(1f);

                            }

                            // With 3 pages, the second forward result brings currentPage to 3,
                            // which dims next.
                            if (totalPages == currentPage) {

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

                // Page 1 is the lower bound, so rangeStart never goes below 0 through this path.
                // The range is checked, not currentPage, which lags until a result arrives.
                if (rangeStart > 0) {

                    // From 100..200, this returns to 0..100, after which rangeStart is 0 and
                    // further taps are ignored.
                    rangeStart -= pageSize;
                    rangeEnd -= pageSize;
                    new ReportListLoader(getContext(), ChatRegistry.currentRoom.id, rangeStart, rangeEnd, new ReportListLoader.ReportsCallback() {
                        @Override
                        public void onResult(ArrayList<SettingsItem> result) {

                            adapter.items = result;
                            adapter.notifyDataSetChanged();

                            // There is one decrement per completed request, matching the one
                            // pageSize step taken on the click.
                            currentPage--;

                            StringBuilder text = new StringBuilder();
                            text.append(MainActivity.resources.getString(R.string.page_number));
                            text.append(StringDecoder.decode(-186352307482055L));
                            StringBuilderHelper.appendInt(text, currentPage, -186335127612871L);
                            pageNumber.setText(text.append(totalPages).toString());

                            // Back on the first page, so previous is dimmed again.
                            if (currentPage == 1) {

                                prevPage.setAlpha(0.3f);

                            }

                            // Any move back from the last page leaves a later page, so next
                            // becomes usable again.
                            if (totalPages > currentPage) {

                                nextPage.setAlpha(1f);

                            }

                            adapter.notifyDataSetChanged();

                        }
                    });

                }

            }

        });

        // The callback holds this fragment, so item handlers such as the copy listener can reach
        // its context.
        adapter.listener = new ReportItemCallback(this);

        return view;
    }

    /**
     * Applies color settings
     */
    public void applyColors() {
        // Color.parseColor throws IllegalArgumentException if a theme color string cannot be
        // parsed.
        topBorder.setBackgroundColor(Color.parseColor(ChatRegistry.roomSettings.theme.primaryColor));
        toolBar.setBackgroundColor(Color.parseColor(ChatRegistry.roomSettings.theme.toolbarColor));
        reportsContainer.setBackgroundColor(Color.parseColor(ChatRegistry.roomSettings.theme.backgroundColor));
    }

}
