/*
 * Wraps a single LinearLayout as a ViewBinding, for a layout with no other bound views. getRoot
 * returns it as given.
 */
package app.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class SingleLayoutBinding implements ViewBinding {
    @NonNull
    public final LinearLayout root;

    public SingleLayoutBinding(@NonNull LinearLayout root) {
        this.root = root;
    }

    @Override
    @NonNull
    public final View getRoot() {
        return root;
    }

}
