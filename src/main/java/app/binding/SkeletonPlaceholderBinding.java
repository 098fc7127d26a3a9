package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

import com.faltenreich.skeletonlayout.SkeletonLayout;

import eu.galdarex.bgrouplibrary.views.CutCornerView;

/**
 * Binding for a CutCornerView with skeleton placeholders, texts, images and plain views. It has no
 * bind method, so the caller supplies every view.
 */
public final class SkeletonPlaceholderBinding implements ViewBinding {
    // Selects the layout this binding was created for; every variant has the same root
    public final int variant;

    @NonNull
    public final CutCornerView root;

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

    @NonNull
    public final View overlay;

    /**
     * Variant 0 takes overlay as an AppCompatTextView, while variant 1 takes an
     * AppCompatImageView. That is why the field is typed as the common View.
     */
    public SkeletonPlaceholderBinding(@NonNull CutCornerView root,
            @NonNull CutCornerView cutCorner, @NonNull AppCompatImageView icon,
            @NonNull SkeletonLayout skeletonTitle, @NonNull SkeletonLayout skeletonSubtitle,
            @NonNull SkeletonLayout skeletonBody, @NonNull SkeletonLayout skeletonFooter,
            @NonNull AppCompatTextView labelText, @NonNull AppCompatTextView priceText,
            @NonNull AppCompatImageView badgeImage, @NonNull View divider, @NonNull View shadow,
            @NonNull AppCompatTextView overlay) {
        this.variant = 0;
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
     * Variant 1 orders its parameters differently from variant 0: icon comes after labelText and
     * priceText comes last. Many parameters share a type, so a swapped argument still compiles.
     */
    public SkeletonPlaceholderBinding(@NonNull CutCornerView root,
            @NonNull CutCornerView cutCorner, @NonNull SkeletonLayout skeletonTitle,
            @NonNull SkeletonLayout skeletonSubtitle, @NonNull SkeletonLayout skeletonBody,
            @NonNull SkeletonLayout skeletonFooter, @NonNull AppCompatTextView labelText,
            @NonNull AppCompatImageView icon, @NonNull AppCompatImageView badgeImage,
            @NonNull AppCompatImageView overlay, @NonNull View divider, @NonNull View shadow,
            @NonNull AppCompatTextView priceText) {
        this.variant = 1;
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
