package com.soldeza.chat;

public final class UpdateMessageStatusRunnable implements Runnable
{
    public final ChatActivityHost host;
    public final String name;
    public final int status;

    public UpdateMessageStatusRunnable(ChatActivityHost paramChatActivityHost, String paramString, int paramInt) {
        host = paramChatActivityHost;
        name = paramString;
        status = paramInt;
    }

    /**
     * Every entry with the matching name gets the status, not just the first. The adapter is
     * refreshed even when no entry matched.
     */
    public final void run() {
        UsersFragment fragment = host.activity.usersFragment;
        for (int i = 0; i < UsersFragment.users.size(); i++) {
            if (UsersFragment.users.get(i).name.equals(name)) {
                UsersFragment.users.get(i).state = status;
            }
        }
        fragment.adapter.notifyDataSetChanged();
    }
}
