package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * Binding of a nested section layout, handed to the screen bindings in place of its view.
 */
public final class NestedLayoutBinding implements ViewBinding {
    @NonNull
    public final View root;

    private NestedLayoutBinding(@NonNull View root) {
        this.root = root;
    }

    @Override
    @NonNull
    public final View getRoot() {
        return root;
    }

    @NonNull
    public static NestedLayoutBinding bind(@NonNull View rootView) {
        return new NestedLayoutBinding(rootView);
    }
}
