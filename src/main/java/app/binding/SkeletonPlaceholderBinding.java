/*
 * Binds cut-corner card layouts with skeleton placeholders in three variants that share one class.
 * Variants 0 and 1 come from public constructors that take every view, in two different argument
 * orders. Variant 2 comes from bind, which looks up nine views by id in an array-driven loop and
 * passes them to a private constructor. Each constructor assigns every final field, setting to
 * null any field its variant lacks. getRoot returns root in every case.
 */
package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.faltenreich.skeletonlayout.SkeletonLayout;

import eu.galdarex.bgrouplibrary.R;
import eu.galdarex.bgrouplibrary.views.CutCornerView;

/**
 * Binding for a CutCornerView with skeleton placeholders, texts, images and plain views. Variants
 * 0 and 1 take every view from the caller; bind looks up the tile wrapper item (variant 2).
 */
public final class SkeletonPlaceholderBinding implements ViewBinding {
    // Selects the layout this binding was created for; every variant has the same root
    public final int variant;

    @NonNull
    public final CutCornerView root;

    /**
     * In variant 2 this is the same object as root.
     */
    @NonNull
    public final CutCornerView cutCorner;

    @NonNull
    public final AppCompatImageView icon;

    @NonNull
    public final SkeletonLayout skeletonTitle;

    @NonNull
    public final SkeletonLayout skeletonSubtitle;

    @NonNull
    public final SkeletonLayout skeletonBody;

    @NonNull
    public final SkeletonLayout skeletonFooter;

    @NonNull
    public final AppCompatTextView labelText;

    @NonNull
    public final AppCompatImageView badgeImage;

    @NonNull
    public final View divider;

    @NonNull
    public final View shadow;

    @NonNull
    public final AppCompatTextView priceText;

    /**
     * Typed as View so it can hold the AppCompatTextView of variant 0 and the AppCompatImageView
     * of variant 1.
     */
    @NonNull
    public final View overlay;

    // Variant 2, the tile wrapper item: a title, a subtitle and three icons, each over its
    // skeleton; the fields above that it lacks are null.
    public final AppCompatTextView tileItemTitle;
    public final AppCompatTextView tileItemContentSubtitle;
    /**
     * In variant 2, the same object as root and cutCorner; null in the other variants.
     */
    public final CutCornerView cutCornerView;
    public final AppCompatImageView tileItemIcon1;
    public final AppCompatImageView tileItemIcon2;
    public final AppCompatImageView tileItemIcon3;
    public final SkeletonLayout skeletonIcon1;
    public final SkeletonLayout skeletonIcon2;
    public final SkeletonLayout skeletonIcon3;

    /**
     * Variant 0. Java requires every final field to be assigned in each constructor, so the
     * variant 2 fields are explicitly set to null here.
     */
    public SkeletonPlaceholderBinding(@NonNull CutCornerView root,
            @NonNull CutCornerView cutCorner, @NonNull AppCompatImageView icon,
            @NonNull SkeletonLayout skeletonTitle, @NonNull SkeletonLayout skeletonSubtitle,
            @NonNull SkeletonLayout skeletonBody, @NonNull SkeletonLayout skeletonFooter,
            @NonNull AppCompatTextView labelText, @NonNull AppCompatTextView priceText,
            @NonNull AppCompatImageView badgeImage, @NonNull View divider, @NonNull View shadow,
            @NonNull AppCompatTextView overlay) {
        this.variant = 0;
        this.tileItemTitle = this.tileItemContentSubtitle = null;
        this.cutCornerView = null;
        this.tileItemIcon1 = this.tileItemIcon2 = this.tileItemIcon3 = null;
        this.skeletonIcon1 = this.skeletonIcon2 = this.skeletonIcon3 = null;
        this.root = root;
        this.cutCorner = cutCorner;
        this.icon = icon;
        this.skeletonTitle = skeletonTitle;
        this.skeletonSubtitle = skeletonSubtitle;
        this.skeletonBody = skeletonBody;
        this.skeletonFooter = skeletonFooter;
        this.labelText = labelText;
        this.priceText = priceText;
        this.badgeImage = badgeImage;
        this.divider = divider;
        this.shadow = shadow;
        this.overlay = overlay;
    }

    /**
     * Variant 1 takes the same views as variant 0 in another parameter order, with overlay given
     * as an image view instead of a text view.
     */
    public SkeletonPlaceholderBinding(@NonNull CutCornerView root,
            @NonNull CutCornerView cutCorner, @NonNull SkeletonLayout skeletonTitle,
            @NonNull SkeletonLayout skeletonSubtitle, @NonNull SkeletonLayout skeletonBody,
            @NonNull SkeletonLayout skeletonFooter, @NonNull AppCompatTextView labelText,
            @NonNull AppCompatImageView icon, @NonNull AppCompatImageView badgeImage,
            @NonNull AppCompatImageView overlay, @NonNull View divider, @NonNull View shadow,
            @NonNull AppCompatTextView priceText) {
        this.variant = 1;
        this.tileItemTitle = this.tileItemContentSubtitle = null;
        this.cutCornerView = null;
        this.tileItemIcon1 = this.tileItemIcon2 = this.tileItemIcon3 = null;
        this.skeletonIcon1 = this.skeletonIcon2 = this.skeletonIcon3 = null;
        this.root = root;
        this.cutCorner = cutCorner;
        this.skeletonTitle = skeletonTitle;
        this.skeletonSubtitle = skeletonSubtitle;
        this.skeletonBody = skeletonBody;
        this.skeletonFooter = skeletonFooter;
        this.labelText = labelText;
        this.icon = icon;
        this.badgeImage = badgeImage;
        this.overlay = overlay;
        this.divider = divider;
        this.shadow = shadow;
        this.priceText = priceText;
    }

    /**
     * Private, so variant 2 can only be built through bind. icons and skeletons are read at
     * indexes 0 to 2, so each array needs at least three entries.
     */
    private SkeletonPlaceholderBinding(CutCornerView cutCornerView, SkeletonLayout skeletonTitle,
            AppCompatTextView tileItemTitle, AppCompatTextView tileItemContentSubtitle,
            AppCompatImageView[] icons, SkeletonLayout[] skeletons) {
        this.variant = 2;
        // One view fills three fields: root, cutCorner and cutCornerView all refer to the same
        // CutCornerView.
        this.root = this.cutCorner = this.cutCornerView = cutCornerView;
        this.skeletonTitle = skeletonTitle;
        this.tileItemTitle = tileItemTitle;
        this.tileItemContentSubtitle = tileItemContentSubtitle;
        this.tileItemIcon1 = icons[0];
        this.tileItemIcon2 = icons[1];
        this.tileItemIcon3 = icons[2];
        this.skeletonIcon1 = skeletons[0];
        this.skeletonIcon2 = skeletons[1];
        this.skeletonIcon3 = skeletons[2];
        this.icon = null;
        // Fields that variant 2 has no view for are set to null, so every final field is assigned.
        this.skeletonSubtitle = this.skeletonBody = this.skeletonFooter = null;
        this.labelText = this.priceText = null;
        this.badgeImage = null;
        this.divider = this.shadow = this.overlay = null;
    }

    /** Binds the tile wrapper item (variant 2); a missing view throws, naming its id. */
    @NonNull
    public static SkeletonPlaceholderBinding bind(@NonNull View view) {
        // The order of these ids matters, because the constructor call below reads views by index.
        // Index 0 is the skeleton title, 1 and 2 are the texts, 3 to 5 are the icons, and 6 to 8
        // are the icon skeletons.
        int[] ids = {R.id.skeletonTitle, R.id.tileItemTitle, R.id.tileItemContentSubtitle,
                R.id.tileItemIcon1, R.id.tileItemIcon2, R.id.tileItemIcon3,
                R.id.skeletonIcon1, R.id.skeletonIcon2, R.id.skeletonIcon3};
        View[] views = new View[ids.length];
        // Stops at the first null. Example: if tileItemIcon2 is missing, the message names it and
        // the later ids are not searched.
        for (int i = 0; i < ids.length; i++) {
            views[i] = ViewBindings.findChildViewById(view, ids[i]);
            if (views[i] == null) {
                throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(ids[i]));
            }
        }
        // The casts run only after all nine lookups succeed. A view of another type throws
        // ClassCastException, and the root itself must be a CutCornerView.
        return new SkeletonPlaceholderBinding((CutCornerView) view, (SkeletonLayout) views[0],
                (AppCompatTextView) views[1], (AppCompatTextView) views[2],
                new AppCompatImageView[]{(AppCompatImageView) views[3], (AppCompatImageView) views[4], (AppCompatImageView) views[5]},
                new SkeletonLayout[]{(SkeletonLayout) views[6], (SkeletonLayout) views[7], (SkeletonLayout) views[8]});
    }

    @Override
    @NonNull
    public final View getRoot() {
        switch (variant) {
            case 0:
                return root;
            default:
                return root;
        }
    }

}
