/*
 * Backs an AdapterView with one color button per theme, copied from RoomSettings.defaultThemes
 * when the adapter is built. getView paints each button with its theme's toolbarColor. A tap on a
 * button passes that theme to the ColorPickListener given to the constructor.
 */
package app.chat.ui2;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;

import com.soldeza.chat.R;

import java.util.ArrayList;

import app.chat.settings.RoomSettings;
import app.chat.settings.ColorTheme;
import strings.StringDecoder;

public final class ColorAdapter extends BaseAdapter {

    public ArrayList<ColorTheme> colors;
    public Context context;
    public ColorPickListener listener;

    public interface ColorPickListener {
        void onColorPicked(ColorTheme color);
    }

    /**
     * The themes are copied into this adapter's own list.
     */
    public ColorAdapter(Context context, ColorPickListener listener) {

        this.context = context;
        this.listener = listener;
        colors = new ArrayList<>(RoomSettings.defaultThemes());
    }

    @Override
    public int getCount() {

        return colors.size();
    }

    @Override
    public Object getItem(int position) {
        // getItem and getItemId carry no per-position data, so callers must read colors directly.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {

        if(view == null) {
            // A view is inflated only when no recycled one is offered. A reused view keeps its
            // button, whose color and click handler are both set again below.
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(StringDecoder.decode(-214209465363911L));
            view = inflater.inflate(R.layout.chat_color_item, null);
        }

        final ColorTheme theme = colors.get(position);
        Button button = view.findViewById(R.id.color_theme);
        button.setBackgroundColor(Color.parseColor(theme.toolbarColor));
        button.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                ColorAdapter adapter = ColorAdapter.this;
                ColorPickListener pickListener = adapter.listener;
                // The theme is looked up in colors at click time. The listener must be non-null by
                // then, or the tap throws.
                ColorTheme picked = adapter.colors.get(position);
                pickListener.onColorPicked(picked);
            }
        });

        return view;
    }
}
