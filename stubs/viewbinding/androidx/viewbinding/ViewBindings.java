/*
 * Stand-in for androidx.databinding:viewbinding, which the registry does not serve. The colour
 * picker's generated bindings look their views up through it.
 */
package androidx.viewbinding;

import android.view.View;
import android.view.ViewGroup;

/**
 * Lookup helper of the generated bindings.
 */
public final class ViewBindings {
    private ViewBindings() {
    }

    /**
     * The first view with the given id below rootView (rootView itself is not matched), or null.
     */
    public static <T extends View> T findChildViewById(View rootView, int id) {
        if (!(rootView instanceof ViewGroup)) {
            return null;
        }
        ViewGroup group = (ViewGroup) rootView;
        for (int i = 0; i < group.getChildCount(); i++) {
            T view = group.getChildAt(i).findViewById(id);
            if (view != null) {
                return view;
            }
        }
        return null;
    }
}
