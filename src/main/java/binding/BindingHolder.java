package binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * Binding of the product page (fragment_product_page_main) and of its parts: the root and the
 * views that the page looks up, which the page keeps in its own fields. delegate is the first of
 * them, or the root itself in a binding of one view.
 */
public final class BindingHolder implements ViewBinding {
    @NonNull
    public final View root;
    public final Object delegate;

    public BindingHolder(@NonNull View root, Object... views) {
        this.root = root;
        this.delegate = views.length > 0 ? views[0] : root;
    }

    @Override
    @NonNull
    public View getRoot() {
        return root;
    }
}
