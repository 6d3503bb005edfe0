/*
 * Feeds an icon picker whose names are built once in the constructor from a fixed prefix and the
 * numbers 0 to 44. getView loads each icon's bitmap from its name plus a suffix. A tap stores that
 * name as the LoginDialog's selectedIcon, redraws the dialog's icon view and dismisses the picker.
 * Both dialog and picker come from the IconPickCallback passed in.
 */
package app.chat.ui2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.soldeza.chat.LoginDialog;
import com.soldeza.chat.LoginDialog.IconPickCallback;
import com.soldeza.chat.R;

import java.util.ArrayList;

import app.chat.ui.ArgChecker;
import strings.StringDecoder;
import util.StringBuilderHelper;

public final class IconAdapter extends BaseAdapter {

    public Context context;
    public IconPickListener listener;
    public ArrayList<String> icons = new ArrayList<>();

    public interface IconPickListener {}; //empty interface

    public IconAdapter(Context context, IconPickCallback listener) {

        this.context = context;
        this.listener = listener;

        // The bound is inclusive, so the names end in 0 through 44, which makes 45 entries and a
        // getCount of 45.
        for (int i = 0; i <= 44; i++) {

            this.icons.add(StringDecoder.decode(-214905250065863L) + i);
        };
    }

    @Override
    public int getCount() {
        return this.icons.size();
    }

    @Override
    public Object getItem(int position) {
        // Like getItemId, this returns no per-position data; the names are read from icons
        // directly.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {

        if (view == null) {

            LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(StringDecoder.decode(-214467163401671L));
            view = inflater.inflate(R.layout.icon_item, null);
        }

        ImageView imageView = view.findViewById(R.id.icon);

        // icon is final so that the click handler captures this row's name. Each getView installs
        // a new handler, replacing the one a recycled view carried.
        final String icon = this.icons.get(position);
        imageView.setImageBitmap(ArgChecker.loadEncryptedBitmap(context, StringBuilderHelper.newBuilder(icon).append(StringDecoder.decode(-214535882878407L)).toString()));

        imageView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                IconPickListener pickListener = IconAdapter.this.listener;
                String picked = icon;
                // The cast works only while the stored listener is the IconPickCallback given to
                // the constructor.
                IconPickCallback callback = (IconPickCallback) pickListener;

                // show the picked icon in the dialog and close the picker
                LoginDialog dialog = callback.dialog;
                dialog.selectedIcon = picked;
                // The bitmap is loaded from selectedIcon, which was set on the line above, plus a
                // suffix string, so the dialog shows exactly the picked name.
                dialog.iconView.setImageBitmap(ArgChecker.loadEncryptedBitmap(dialog.getContext(), callback.dialog.selectedIcon + StringDecoder.decode(-272157164121543L)));
                callback.picker.dismiss();
            }
        });

        return view;
    }
}
