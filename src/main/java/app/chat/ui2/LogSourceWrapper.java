package app.chat.ui2;

import com.squareup.picasso.Callback;

/**
 * Holds the given MessageAdapter.MessageViewHolder in source and does nothing else.
 */
public final class LogSourceWrapper implements Callback {

    public final MessageAdapter.MessageViewHolder source;

    public LogSourceWrapper(MessageAdapter.MessageViewHolder holder) {

        this.source = holder;
    }

    @Override
    public void onSuccess() {
    }

    @Override
    public void onError(Exception e) {
    }
}
