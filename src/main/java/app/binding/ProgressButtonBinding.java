/*
 * Binds a ConstraintLayout root together with its SimpleProgressButton. The three-argument
 * constructor, which also receives a FootnoteView, sets variant 0 and the two-argument one sets 1;
 * both keep the root and the button, and getRoot returns the root on either branch.
 */
package app.binding;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import eu.galdarex.bgrouplibrary.views.FootnoteView;
import eu.galdarex.bgrouplibrary.views.localization.SimpleProgressButton;

public final class ProgressButtonBinding implements ViewBinding {
    // Identifies the layout this binding was created for
    public final int variant;
    public final ConstraintLayout rootView;
    public final SimpleProgressButton progressButton;

    public ProgressButtonBinding(ConstraintLayout rootView, SimpleProgressButton buttonView, FootnoteView dummy2) {
        variant = 0;
        this.rootView = rootView;
        progressButton = buttonView;
    }

    /**
     * Variant 1 is for the layout without a footnote.
     */
    public ProgressButtonBinding(ConstraintLayout rootComponent, SimpleProgressButton buttonView) {
        variant = 1;
        this.rootView = rootComponent;
        progressButton = buttonView;
    }

    @Override
    public final View getRoot() {
        switch (variant) {
            case 0:
                return rootView;
            default:
                return rootView;
        }
    }
}
