/*
 * Binds one sales unit row: a single Button inside a FrameLayout root. bind finds the button among
 * the root's children, throws if it is absent, and otherwise hands it with the cast root to the
 * public constructor.
 */
package eu.galdarex.bgrouplibrary.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import eu.galdarex.bgrouplibrary.R;

/**
 * Binding of layout_variant_row: the button of one sales unit.
 */
public final class LayoutVariantRowBinding implements ViewBinding {
    @NonNull
    public final FrameLayout root;

    @NonNull
    public final Button unitButton;

    /**
     * Public and unchecked; only bind confirms that the button exists.
     */
    public LayoutVariantRowBinding(@NonNull FrameLayout root, @NonNull Button unitButton) {
        this.root = root;
        this.unitButton = unitButton;
    }

    @Override
    @NonNull
    public final View getRoot() {
        return root;
    }

    public static LayoutVariantRowBinding bind(@NonNull View rootView) {
        // Only the children of rootView are searched, and null comes back when none has this id.
        Button unitButton = ViewBindings.findChildViewById(rootView, R.id.unit_button);
        if (unitButton == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.unit_button));
        }
        // The cast comes after the button check, so a missing button is reported before a wrong
        // root type raises ClassCastException.
        return new LayoutVariantRowBinding((FrameLayout) rootView, unitButton);
    }
}
