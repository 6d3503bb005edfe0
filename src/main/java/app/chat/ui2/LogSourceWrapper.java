package app.chat.ui2;

import com.squareup.picasso.Callback;

/**
 * Holds the given ImageListAdapter.ViewHolder in source and does nothing else.
 */
public final class LogSourceWrapper implements Callback {

    public final ImageListAdapter.ViewHolder source;

    public LogSourceWrapper(ImageListAdapter.ViewHolder logsObserver) {

        this.source = logsObserver;
    }

    @Override
    public void onSuccess() {
    }

    @Override
    public void onError(Exception e) {
    }
}
