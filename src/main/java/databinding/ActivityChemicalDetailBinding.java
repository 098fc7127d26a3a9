/*
 * Keeps the views of the chemical detail screen as final references, each handed in through the
 * constructor, so the screen's code reaches every view by field instead of looking it up. The
 * first aid and detail sections come as their own bindings, the progress overlay as a
 * FrameOverlayBinding, and two further parts only as the general ViewBinding interface. The
 * spinners, filter bar, list, hazard view and video teaser are single views. getRoot hands out the
 * top LinearLayout, which is the view to place on the screen.
 */
package databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import eu.galdarex.bgrouplibrary.views.ImageViewProgress;
import eu.galdarex.bgrouplibrary.views.TextViewFont;
import eu.galdarex.bgrouplibrary.views.chemical.CmVideoTeaser;
import eu.galdarex.bgrouplibrary.views.chemical.HazardView;

/**
 * Binding of the chemical detail screen.
 */
public final class ActivityChemicalDetailBinding implements ViewBinding {
    @NonNull
    public final LinearLayout root;
    /**
     * The first aid section's labels and texts are reached through this binding, not as fields of
     * this class.
     */
    @NonNull
    public final FirstAidSectionBinding firstAid;
    @NonNull
    public final DetailSectionBinding details;
    /**
     * Typed only as ViewBinding, so without a cast a caller gets no more from this part than its
     * root view.
     */
    @NonNull
    public final ViewBinding componentB;
    @NonNull
    public final ViewBinding componentA;
    @NonNull
    public final CmVideoTeaser videoTeaser;
    @NonNull
    public final HazardView hazardView;
    @NonNull
    public final ImageViewProgress imageProgress;
    /**
     * The overlay's own binding; its views are reached through it rather than directly.
     */
    @NonNull
    public final FrameOverlayBinding progress;
    @NonNull
    public final NestedScrollView nestedScrollView;
    @NonNull
    public final TextViewFont noData;
    @NonNull
    public final AppCompatSpinner secondarySpinner;
    @NonNull
    public final AppCompatSpinner primarySpinner;
    @NonNull
    public final RelativeLayout filterBar;
    @NonNull
    public final RecyclerView recyclerView;

    /**
     * Stores every reference exactly as passed and looks nothing up, so the caller has to pass
     * views taken from one inflated layout, in this parameter order.
     */
    public ActivityChemicalDetailBinding(@NonNull LinearLayout root, @NonNull FirstAidSectionBinding firstAid, @NonNull DetailSectionBinding details, @NonNull ViewBinding componentB, @NonNull ViewBinding componentA, @NonNull CmVideoTeaser videoTeaser, @NonNull HazardView hazardView, @NonNull ImageViewProgress imageProgress, @NonNull FrameOverlayBinding progress, @NonNull NestedScrollView nestedScrollView, @NonNull TextViewFont noData, @NonNull AppCompatSpinner secondarySpinner, @NonNull AppCompatSpinner primarySpinner, @NonNull RelativeLayout filterBar, @NonNull RecyclerView recyclerView) {
        this.root = root;
        this.firstAid = firstAid;
        this.details = details;
        this.componentB = componentB;
        this.componentA = componentA;
        this.videoTeaser = videoTeaser;
        this.hazardView = hazardView;
        this.imageProgress = imageProgress;
        this.progress = progress;
        this.nestedScrollView = nestedScrollView;
        this.noData = noData;
        this.secondarySpinner = secondarySpinner;
        this.primarySpinner = primarySpinner;
        this.filterBar = filterBar;
        this.recyclerView = recyclerView;
    }

    /**
     * Returns the LinearLayout passed as root; the nested bindings' roots sit somewhere beneath
     * it.
     */
    @Override
    @NonNull
    public final View getRoot() {
        return root;
    }
}
