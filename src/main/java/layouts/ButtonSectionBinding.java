/*
 * Holds the two views of a button section and builds that holder from an inflated view. bind looks
 * up the section_button child and casts the given root to FrameLayout, so callers must pass the
 * frame itself.
 */
package layouts;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import eu.galdarex.bgrouplibrary.R;
import eu.galdarex.bgrouplibrary.views.localization.ButtonLocalizable;

/**
 * Binding of layout_button_section: one localized button in a frame.
 */
public final class ButtonSectionBinding implements ViewBinding {
    @NonNull
    public final FrameLayout root;

    @NonNull
    public final ButtonLocalizable button;

    public ButtonSectionBinding(@NonNull FrameLayout root, @NonNull ButtonLocalizable button) {
        this.root = root;
        this.button = button;
    }

    @Override
    @NonNull
    public final View getRoot() {
        return root;
    }

    @NonNull
    public static ButtonSectionBinding bind(@NonNull View rootView) {
        ButtonLocalizable button = ViewBindings.findChildViewById(rootView, R.id.section_button);
        if (button == null) {
            // A missing button fails here at bind time with the expected id's resource name, so
            // the button field is never null.
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.section_button));
        }
        // The cast throws ClassCastException when the root view is not a FrameLayout.
        return new ButtonSectionBinding((FrameLayout) rootView, button);
    }
}
