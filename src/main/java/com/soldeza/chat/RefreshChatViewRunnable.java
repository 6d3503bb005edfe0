/*
 * Runnable that reapplies the chat activity's theme and then refreshes whichever lists exist: the
 * users list, including the background of its current holder, and the chat messages list.
 */
package com.soldeza.chat;

import app.chat.ui.ChatRegistry;

public final class RefreshChatViewRunnable implements Runnable
{
    public final ChatActivity.ChatRefresher owner;

    public RefreshChatViewRunnable(ChatActivity.ChatRefresher owner)
    {
        this.owner= owner;
    }

    @Override
    public void run()
    {
        owner.activity.applyTheme();
        // The checks let this run before the users fragment or its adapter has been created.
        if(owner.activity.usersFragment!=null && owner.activity.usersFragment.adapter!=null) {
            if(owner.activity.usersFragment.adapter.currentHolder!=null) {
                // The drawable is created after applyTheme(), so it is built with the new theme
                // already applied.
                owner.activity.usersFragment.adapter.currentHolder.userViewContainer.setBackground(ChatRegistry.createPressedDrawable());
            }
            owner.activity.usersFragment.adapter.notifyDataSetChanged();
        }
        if(owner.activity.chatFragment!=null)
            owner.activity.chatFragment.adapter.notifyDataSetChanged();
    }
}
