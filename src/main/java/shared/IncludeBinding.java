package shared;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * Binding of a layout included into a screen, looked up by the screen's binding and kept by none.
 */
public final class IncludeBinding implements ViewBinding {
    @NonNull
    public final View root;

    private IncludeBinding(@NonNull View root) {
        this.root = root;
    }

    @Override
    @NonNull
    public final View getRoot() {
        return root;
    }

    @NonNull
    public static IncludeBinding bind(@NonNull View rootView) {
        return new IncludeBinding(rootView);
    }
}
