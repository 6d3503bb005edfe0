/*
 * Builds a settings row whose title is picked from a localized string by a numeric index, while
 * key, summary, value and timestamp are stored exactly as passed. The title lookup reads resources
 * held statically on the main activity, so those must be available before any item is constructed.
 */
package app.chat.settings;

import android.content.res.Resources;

import com.soldeza.chat.MainActivity;
import com.soldeza.chat.R;
import strings.StringDecoder;

public final class SettingsItem
{
    public String key;
    public String summary;
    public String title;
    public String value;
    public long timestamp;

    public SettingsItem (String key, int index, String summary, String value, long timestamp)
    {
        this.key = key;
        String label;

        // Indices 0 through 14 each select one string resource; for example index 4 yields the
        // design style text and index 9 the stop text.
        if (index == 0)
        {
            label = MainActivity.resources.getString(R.string.unblock);
        }
        else if (index == 1)
        {
            label = MainActivity.resources.getString(R.string.add_new_account);
        }
        else if (index == 2)
        {
            label = MainActivity.resources.getString(R.string.edit_account2);
        }
        else if (index == 3)
        {
            label = MainActivity.resources.getString(R.string.delete_account2);
        }
        else if (index == 4)
        {
            label = MainActivity.resources.getString(R.string.design_style);
        }
        else if (index == 5)
        {
            label = MainActivity.resources.getString(R.string.cancel_device_ban);
        }
        else if (index == 6)
        {
            label = MainActivity.resources.getString(R.string.ban_device);
        }
        else if (index == 7)
        {
            label = MainActivity.resources.getString(R.string.cancel_ip_address_ban);
        }
        else if (index == 8)
        {
            label = MainActivity.resources.getString(R.string.ip_address_ban);
        }
        else if (index == 9)
        {
            label = MainActivity.resources.getString(R.string.stop);
        }
        else if (index == 10)
        {
            label = MainActivity.resources.getString(R.string.voice_settings);
        }
        else if (index == 11)
        {
            label = MainActivity.resources.getString(R.string.camera_settings);
        }
        else if (index == 12)
        {
            label = MainActivity.resources.getString(R.string.emoji_settings);
        }
        else if (index == 13)
        {
            label = MainActivity.resources.getString(R.string.private_settings);
        }
        else if (index == 14)
        {
            label = MainActivity.resources.getString(R.string.advanced_settings);
        }
        else
        {
            // Any index outside 0 to 14, such as -1 or 15, falls back to a string produced by the
            // decoder instead of a resource.
            label = StringDecoder.decode(-142663900147143L);
        }
        // Only the title depends on the index, and the index itself is not kept, so it cannot be
        // recovered from the item later.
        this.title = label;
        this.summary = summary;
        this.value = value;
        this.timestamp = timestamp;
    }
}
