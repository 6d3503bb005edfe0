/*
 * Stand-in for androidx.databinding:viewbinding, which the registry does not serve. The colour
 * picker (com.github.skydoves:colorpickerview) ships generated view bindings that implement this
 * interface.
 */
package androidx.viewbinding;

import android.view.View;

/**
 * A generated binding: the root view of the layout it was bound to.
 */
public interface ViewBinding {
    View getRoot();
}
