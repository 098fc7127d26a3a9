/*
 * Wraps the already inflated views of one related-set row. bind looks up each required child of a
 * root by id and throws if any is absent. It then casts the root and the children into the final
 * fields that the constructor stores, and getRoot hands back that root.
 */
package app.listeners;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import eu.galdarex.bgrouplibrary.R;
import eu.galdarex.bgrouplibrary.views.ThumbnailView;

/**
 * Binding of layout_related_set_item: one related set with its picture, article number, set
 * name, price, and the cart icon that a progress bar replaces while the set is added.
 */
public final class LayoutRelatedSetItemBinding implements ViewBinding {
    @NonNull
    public final LinearLayout root;
    @NonNull
    public final ThumbnailView thumbnail;
    @NonNull
    public final AppCompatTextView title;
    @NonNull
    public final AppCompatTextView subtitle;
    @NonNull
    public final AppCompatTextView badge;
    @NonNull
    public final AppCompatTextView price;
    @NonNull
    public final AppCompatImageView icon;
    @NonNull
    public final ProgressBar progress;

    /**
     * The constructor does no null checks itself; bind keeps the NonNull contract by rejecting any
     * missing view before it gets here.
     */
    public LayoutRelatedSetItemBinding(@NonNull LinearLayout root, @NonNull ThumbnailView thumbnail,
            @NonNull AppCompatTextView title, @NonNull AppCompatTextView subtitle,
            @NonNull AppCompatTextView badge, @NonNull AppCompatTextView price,
            @NonNull AppCompatImageView icon, @NonNull ProgressBar progress) {
        this.root = root;
        this.thumbnail = thumbnail;
        this.title = title;
        this.subtitle = subtitle;
        this.badge = badge;
        this.price = price;
        this.icon = icon;
        this.progress = progress;
    }

    @Override
    @NonNull
    public final View getRoot() {
        return root;
    }

    public static LayoutRelatedSetItemBinding bind(@NonNull View rootView) {
        // The order of these ids must match the casts at the end of bind: index 0 is the thumbnail
        // and index 6 the progress bar. Reordering one without the other throws ClassCastException
        // or binds the wrong view.
        int[] ids = {R.id.related_set_thumbnail, R.id.related_set_title, R.id.related_set_subtitle,
                R.id.related_set_badge, R.id.related_set_price, R.id.related_set_icon, R.id.related_set_progress};
        View[] views = new View[ids.length];
        for (int i = 0; i < ids.length; i++) {
            views[i] = ViewBindings.findChildViewById(rootView, ids[i]);
            // The first missing child stops binding, and the message carries its resource name, so
            // a layout that lacks related_set_badge reports that id.
            if (views[i] == null) {
                throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(ids[i]));
            }
        }
        // The root itself is cast to LinearLayout, so binding a root of any other view type throws
        // ClassCastException.
        return new LayoutRelatedSetItemBinding((LinearLayout) rootView, (ThumbnailView) views[0],
                (AppCompatTextView) views[1], (AppCompatTextView) views[2], (AppCompatTextView) views[3],
                (AppCompatTextView) views[4], (AppCompatImageView) views[5], (ProgressBar) views[6]);
    }
}
