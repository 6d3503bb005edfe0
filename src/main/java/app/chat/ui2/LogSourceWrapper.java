package app.chat.ui2;

import k9.e_2;

/**
 * Holds the given ImageListAdapter.ViewHolder in source and does nothing else.
 */
public final class LogSourceWrapper implements e_2 {

    public final ImageListAdapter.ViewHolder source;

    public LogSourceWrapper(ImageListAdapter.ViewHolder logsObserver) {

        this.source = logsObserver;
    }
}
