package app.account.manage;

import app.chat.ui2.ReportAdapter;

/**
 * Keeps the fragment so that the copy and action listeners can reach its context and paging state.
 */
public final class ReportItemCallback implements ReportAdapter.ReportListener {

    public final RoomReportsFragment fragment;

    /**
     * Create new instance of ReportItemCallback
     * @param fragment Room Reports fragment
     */
    public ReportItemCallback(RoomReportsFragment fragment) {
        this.fragment = fragment;
    }

}
