package app.binding;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;

import eu.galdarex.bgrouplibrary.views.AdvancedToolbar;

/**
 * Wraps a RelativeLayout root: the pick-up map screen with its info box, OK button and toolbar
 * (variant 1), or the payment screen's header (variant 0). Only the root is kept.
 */
public final class EditPickupMapBinding implements ViewBinding {
    public final int variant;
    public final RelativeLayout rootView;

    public EditPickupMapBinding(RelativeLayout rootView) {
        variant = 0;
        this.rootView = rootView;
    }

    public EditPickupMapBinding(RelativeLayout rootView, RelativeLayout infoBox, AppCompatButton buttonOk, RelativeLayout container, AdvancedToolbar toolbar) {
        variant = 1;
        this.rootView = rootView;
    }

    @Override
    public final View getRoot() {
        return rootView;
    }
}
