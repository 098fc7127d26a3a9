/*
 * Binds the article list scan row. bind looks up seven child views by ID under the given root and
 * passes them, together with the root, to the private constructor. The final fields then give the
 * caller direct access to each view, and getRoot returns the root.
 */
package eu.galdarex.bgrouplibrary.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import eu.galdarex.bgrouplibrary.R;
import eu.galdarex.bgrouplibrary.views.ThumbnailView;

/**
 * Binding of view_article_list_scan: a scanned article with its thumbnail, texts, quantity and
 * the controls that change it.
 */
public final class ViewArticleListScanBinding implements ViewBinding {
    /**
     * The same view that was passed to bind. Its children are the ones found by ID, and getRoot
     * returns it.
     */
    @NonNull
    public final View root;
    @NonNull
    public final ThumbnailView thumbnail;
    @NonNull
    public final TextView title;
    @NonNull
    public final TextView caption;
    @NonNull
    public final TextView quantity;
    @NonNull
    public final ImageView reduce;
    @NonNull
    public final ImageView increase;
    @NonNull
    public final ImageView menu;

    /**
     * Private, so bind is the only way to get an instance, and every field it sets is non-null.
     */
    private ViewArticleListScanBinding(View root, ThumbnailView thumbnail, TextView title, TextView caption,
            TextView quantity, ImageView reduce, ImageView increase, ImageView menu) {
        this.root = root;
        this.thumbnail = thumbnail;
        this.title = title;
        this.caption = caption;
        this.quantity = quantity;
        this.reduce = reduce;
        this.increase = increase;
        this.menu = menu;
    }

    @Override
    @NonNull
    public View getRoot() {
        return root;
    }

    @NonNull
    public static ViewArticleListScanBinding bind(@NonNull View rootView) {
        // The order of this array matters: views[i] holds the view for ids[i], and the constructor
        // call below casts by those same indices.
        int[] ids = {R.id.thumbnail, R.id.title, R.id.caption, R.id.quantity, R.id.reduce, R.id.increase, R.id.menu};
        View[] views = new View[ids.length];
        for (int i = 0; i < ids.length; i++) {
            views[i] = ViewBindings.findChildViewById(rootView, ids[i]);
            // A missing child stops binding at once, and the message names the ID's resource name,
            // such as R.id.title's entry. No partial binding is ever returned.
            if (views[i] == null) {
                throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(ids[i]));
            }
        }
        // Each cast follows the ID order above, so a layout whose view under one of these IDs has
        // another type fails here with ClassCastException.
        return new ViewArticleListScanBinding(rootView, (ThumbnailView) views[0], (TextView) views[1], (TextView) views[2],
                (TextView) views[3], (ImageView) views[4], (ImageView) views[5], (ImageView) views[6]);
    }
}
