/*
 * Binds two CutCornerView layouts that share this class, told apart by variant. bind builds
 * variant 1 from a given root by looking up the divider, expandable list, close toggle and
 * progress frame with findViewById. The variant 0 constructor keeps only the root and divider from
 * its many arguments and leaves the variant 1 fields null.
 */
package app.binding;

import android.view.View;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import eu.galdarex.bgrouplibrary.R;
import eu.galdarex.bgrouplibrary.views.CutCornerView;
import eu.galdarex.bgrouplibrary.views.TextViewFont;
import eu.galdarex.bgrouplibrary.views.TextViewToggle;

/**
 * Two layouts share this class. Both have a CutCornerView root, which getRoot returns for any
 * variant.
 */
public final class ToggleCutCornerBinding implements ViewBinding {
    // Selects the layout this binding was created for; every variant has the same root
    public final int variant;

    @NonNull
    public final CutCornerView cutCorner;

    @NonNull
    public final View divider;

    // The views of variant 1; null in variant 0
    public final ExpandableListView expandableListView;
    public final TextViewToggle closeButton;
    public final FrameLayout layoutToShowProgressIndicator;

    /**
     * Variant 1 sets every final field, storing the toggle as closeButton and the container as
     * layoutToShowProgressIndicator.
     */
    public ToggleCutCornerBinding(@NonNull CutCornerView cutCorner, @NonNull View divider,
            @NonNull ExpandableListView list, @NonNull TextViewToggle toggle,
            @NonNull FrameLayout container) {
        this.variant = 1;
        this.cutCorner = cutCorner;
        this.divider = divider;
        this.expandableListView = list;
        this.closeButton = toggle;
        this.layoutToShowProgressIndicator = container;
    }

    /**
     * Variant 0. The three variant 1 fields are set to null because each final field must be
     * assigned in every constructor.
     */
    public ToggleCutCornerBinding(@NonNull CutCornerView cutCorner,
            @NonNull CutCornerView innerCutCorner, @NonNull RelativeLayout header,
            @NonNull View divider, @NonNull NestedLayoutBinding section,
            @NonNull RecyclerView recycler, @NonNull LinearLayout content,
            @NonNull TextView title, @NonNull ImageView image, @NonNull TextViewFont label,
            @NonNull IncludedLayoutBinding included) {
        this.variant = 0;
        this.cutCorner = cutCorner;
        this.divider = divider;
        this.expandableListView = null;
        this.closeButton = null;
        this.layoutToShowProgressIndicator = null;
    }

    /**
     * Binds variant 1, the search filter's layout.
     */
    @NonNull
    public static ToggleCutCornerBinding bind(@NonNull CutCornerView root) {
        // findViewById returns null for an absent id, and no check follows. A missing view
        // therefore becomes a null field instead of an exception. Each result takes the type of
        // the parameter it fills.
        return new ToggleCutCornerBinding(root, root.findViewById(R.id.divider),
                root.findViewById(R.id.expandableListView), root.findViewById(R.id.closeButton),
                root.findViewById(R.id.layoutToShowProgressIndicator));
    }

    @Override
    @NonNull
    public final View getRoot() {
        switch (variant) {
            case 0:
                return cutCorner;
            default:
                return cutCorner;
        }
    }

}
