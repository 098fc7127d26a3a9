/*
 * Binds the variant expander: one AppCompatImageButton, which opens or closes the sales unit list,
 * inside a FrameLayout root. bind finds the button among the root's children and, if present,
 * passes it with the cast root to the public constructor.
 */
package eu.galdarex.bgrouplibrary.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import eu.galdarex.bgrouplibrary.R;

/**
 * Binding of layout_variant_expander: the button that opens or closes the list of sales units.
 */
public final class LayoutVariantExpanderBinding implements ViewBinding {
    @NonNull
    public final FrameLayout root;

    @NonNull
    public final AppCompatImageButton expandButton;

    /**
     * Stores the given views without checking them; bind does the checking.
     */
    public LayoutVariantExpanderBinding(@NonNull FrameLayout root, @NonNull AppCompatImageButton expandButton) {
        this.root = root;
        this.expandButton = expandButton;
    }

    @Override
    @NonNull
    public final View getRoot() {
        return root;
    }

    /**
     * No inflate method exists; the caller passes an inflated expander layout.
     */
    public static LayoutVariantExpanderBinding bind(@NonNull View rootView) {
        // findChildViewById returns null when no child of rootView has this id.
        AppCompatImageButton expandButton = ViewBindings.findChildViewById(rootView, R.id.expand_button);
        // A missing button stops binding with a NullPointerException naming its resource, before
        // the root is cast.
        if (expandButton == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.expand_button));
        }
        return new LayoutVariantExpanderBinding((FrameLayout) rootView, expandButton);
    }
}
