/*
 * Ids 3 and 7 give 3 - 7 = -4, which places the account with id 3 first; equal ids give 0 and keep
 * their relative order under a stable sort such as Collections.sort.
 */
package app.lobby;

import java.util.Comparator;

import app.chat.settings.AccountInfo;

/**
 * This is a raw Comparator, and both arguments are cast to AccountInfo. The sign of the id
 * difference decides the order.
 */
public final class AccountComparator implements Comparator {
    // Orders accounts by id ascending
    @Override
    public final int compare(Object obj1, Object obj2) {
        AccountInfo account1 = (AccountInfo) obj1;
        AccountInfo account2 = (AccountInfo) obj2;
        return account1.id - account2.id;
    }
}
