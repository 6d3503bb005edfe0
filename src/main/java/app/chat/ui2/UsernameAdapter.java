/*
 * Backs a list of saved logins, where each row shows the name, an icon and a delete button.
 * getView inflates a new row on every call and binds the SavedLogin at that position. It also
 * wires the delete button to remove that login from the database and from usernames.
 */
package app.chat.ui2;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.soldeza.chat.R;

import java.util.ArrayList;

import app.chat.settings.SavedLogin;
import app.chat.ui.RoomDatabaseHelper;
import strings.StringDecoder;

public final class UsernameAdapter extends BaseAdapter {
    public Context context;

    public ArrayList<SavedLogin> usernames;

    public UsernameAdapter(Context context, ArrayList<SavedLogin> usernames) {
        this.usernames = usernames;
        this.context = context;
    }

    @Override // android.widget.Adapter
    public final int getCount() {
        return this.usernames.size();
    }

    @Override // android.widget.Adapter
    public final Object getItem(int position) {
        return null;
    }

    @Override // android.widget.Adapter
    public final long getItemId(int position) {
        return 0L;
    }

    @Override // android.widget.Adapter
    public final View getView(int position, View convertView, ViewGroup parent) {
        SavedLogin pos = this.usernames.get(position);
        View inflate = LayoutInflater.from(this.context).inflate(R.layout.username_view, parent, false);
        TextView username = inflate.findViewById(R.id.username);
        ImageView delete = inflate.findViewById(R.id.delete);
        ImageView icon = inflate.findViewById(R.id.username_icon);
        
        username.setText(pos.name);
        // The icon asset name is the login's iconName followed by a decoded suffix.
        String iconAsset = String.valueOf(pos.iconName) + StringDecoder.decode(-218663346449863L);
        icon.setImageBitmap(app.chat.ui.ArgChecker.loadEncryptedBitmap(this.context, iconAsset));
        delete.setImageBitmap(app.chat.ui.ArgChecker.loadEncryptedBitmap(this.context, StringDecoder.decode(-218641871613383L)));
        
        delete.setOnClickListener(new View.OnClickListener() {
            public UsernameAdapter adapter = UsernameAdapter.this;

            @Override
            public void onClick(View v) {
                Context ctx = this.adapter.context;
                // position is the value captured when this row was built. notifyDataSetChanged
                // below makes the list call getView again, so the remaining rows get listeners
                // with their new positions.
                SavedLogin room = this.adapter.usernames.get(position);
                
                RoomDatabaseHelper dbHelper = new RoomDatabaseHelper(ctx);
                SQLiteDatabase db = dbHelper.getWritableDatabase();
                // Deletes from a decoded table with a decoded where clause, binding the login's
                // name as its only argument. The database and the helper are closed right after.
                db.delete(StringDecoder.decode(-259907917393351L), StringDecoder.decode(-260006701641159L), new String[]{ room.name });
                db.close();
                dbHelper.close();
                
                // The in-memory list is edited too, because this adapter never rereads the
                // database.
                this.adapter.usernames.remove(position);
                this.adapter.notifyDataSetChanged();
                Toast.makeText(this.adapter.context, R.string.username_deleted, Toast.LENGTH_SHORT).show();
            }
        });
        
        return inflate;
    }
}
