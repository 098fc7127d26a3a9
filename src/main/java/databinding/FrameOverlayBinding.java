/*
 * Pairs a FrameLayout overlay with an integer variant. It is built directly by its caller, which
 * supplies the root that getRoot returns.
 */
package databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * Binding of a progress overlay frame.
 */
public final class FrameOverlayBinding implements ViewBinding {
    @NonNull
    public final FrameLayout root;
    public final int variant;

    public FrameOverlayBinding(@NonNull FrameLayout root, int variant) {
        this.root = root;
        this.variant = variant;
    }

    @Override
    @NonNull
    public final View getRoot() {
        return root;
    }
}
