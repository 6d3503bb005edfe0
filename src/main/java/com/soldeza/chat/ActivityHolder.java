/*
 * Wraps one ChatActivity reference in a final field set at construction.
 */
package com.soldeza.chat;

public final class ActivityHolder {
    public final ChatActivity activity;

    public ActivityHolder(ChatActivity activity) {
        this.activity = activity;
    }
}
