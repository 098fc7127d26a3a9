/*
 * Wraps the root ConstraintLayout of one of several layouts so it can be handed out as a
 * ViewBinding. Each constructor records which layout it belongs to in variant and keeps the root
 * view, and getRoot hands back that same root whatever the variant is.
 */
package app.binding;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import eu.galdarex.bgrouplibrary.views.CustomProgressBar;
import eu.galdarex.bgrouplibrary.views.localization.ButtonLocalizable;

public final class ConstraintLayoutBinding implements ViewBinding {
    // Identifies the layout this binding was created for
    public final int variant;
    public final ConstraintLayout rootView;

    /**
     * Variant 0 belongs to the layout with a progress indicator and a browser view.
     */
    public ConstraintLayoutBinding(ConstraintLayout rootView, CustomProgressBar indicator, WebView browserView) {
        variant = 0;
        this.rootView = rootView;
    }

    public ConstraintLayoutBinding(ConstraintLayout rootView, ConstraintLayout bottomNav, ButtonLocalizable btnOrders, ButtonLocalizable btnServices) {
        variant = 1;
        this.rootView = rootView;
    }

    /**
     * The root-only form gets variant 3, while the eight-view constructor below gets 2, so the
     * numbers do not follow declaration order.
     */
    public ConstraintLayoutBinding(ConstraintLayout rootView) {
        variant = 3;
        this.rootView = rootView;
    }

    public ConstraintLayoutBinding(ConstraintLayout rootView, ImageView orderIcon, ImageView dialogIcon, TextView deptName, TextView branch, TextView tabName, TextView txtVersion, TextView lastUpdated, TextView txtLocation) {
        variant = 2;
        this.rootView = rootView;
    }

    @Override
    public final View getRoot() {
        switch (variant) {
            case 0:
                return rootView;
            case 1:
                return rootView;
            case 2:
                return rootView;
            default:
                return rootView;
        }
    }
}
