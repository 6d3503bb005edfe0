/*
 * Carries the RoomLogsFragment to log-row handlers, which read its context through the fragment
 * field.
 */
package app.account.manage;

import app.chat.ui2.LogAdapter;

public final class LogsItemListener implements LogAdapter.LogClickListener {
    public final RoomLogsFragment fragment;

    public LogsItemListener(RoomLogsFragment fragment) {
        this.fragment = fragment;
    }
}
