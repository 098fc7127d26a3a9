/*
 * Binds an image-and-texts layout whose root is a CutCornerView, in two layouts told apart by
 * variant. bind and bindAlternate each look up an icon, a title and a subtitle by id under the
 * given root, using different ids for each layout. Both use the root view itself as both root and
 * badge. Each throws a NullPointerException carrying the resource name of the first id not found.
 * The two constructors differ only in parameter order and in the variant they set, 0 or 1.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import eu.galdarex.bgrouplibrary.R;
import eu.galdarex.bgrouplibrary.views.CutCornerView;
import androidx.viewbinding.ViewBindings;

public final class CutCornerImageTextBinding implements ViewBinding {
    // Selects the layout this binding was created for; every variant has the same root
    public final int variant;

    @NonNull
    public final CutCornerView root;

    @NonNull
    public final ImageView icon;

    /**
     * In both bind methods this is the same object as root, because rootView is cast into both.
     */
    @NonNull
    public final CutCornerView badge;

    @NonNull
    public final TextView title;

    @NonNull
    public final TextView subtitle;

    /**
     * Variant 0, built by bind.
     */
    public CutCornerImageTextBinding(@NonNull CutCornerView root, @NonNull ImageView icon,
            @NonNull CutCornerView badge, @NonNull TextView title, @NonNull TextView subtitle) {
        this.variant = 0;
        this.root = root;
        this.icon = icon;
        this.badge = badge;
        this.title = title;
        this.subtitle = subtitle;
    }

    /**
     * Variant 1, built by bindAlternate. Taking the badge, title and icon in this order gives it a
     * signature distinct from the variant 0 constructor, which takes the same types in a different
     * order.
     */
    public CutCornerImageTextBinding(@NonNull CutCornerView root, @NonNull CutCornerView badge,
            @NonNull TextView title, @NonNull ImageView icon, @NonNull TextView subtitle) {
        this.variant = 1;
        this.root = root;
        this.badge = badge;
        this.title = title;
        this.icon = icon;
        this.subtitle = subtitle;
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

    @NonNull
    public static CutCornerImageTextBinding bind(@NonNull View rootView) {
        int id;
        // Lookups run in the order icon, title, subtitle. The first null breaks out with id still
        // set to that view's id, so only that view is reported and later ones are not searched.
        missingId: {
            id = R.id.icon_cut_corner_image_text_binding;
            ImageView icon = (ImageView) ViewBindings.findChildViewById(rootView, R.id.icon_cut_corner_image_text_binding);
            if (icon == null) {
                break missingId;
            }

            // The badge is not looked up; rootView is cast instead. A root that is not a
            // CutCornerView throws ClassCastException here, before the title lookup runs.
            CutCornerView badge = (CutCornerView) rootView;

            id = R.id.title_cut_corner_image_text_binding_2;
            TextView title = (TextView) ViewBindings.findChildViewById(rootView, R.id.title_cut_corner_image_text_binding_2);
            if (title == null) {
                break missingId;
            }

            id = R.id.subtitle_cut_corner_image_text_binding;
            TextView subtitle = (TextView) ViewBindings.findChildViewById(rootView, R.id.subtitle_cut_corner_image_text_binding);
            if (subtitle == null) {
                break missingId;
            }

            // badge is passed twice, filling both the root and badge parameters.
            return new CutCornerImageTextBinding(badge, icon, badge, title, subtitle);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static CutCornerImageTextBinding bindAlternate(@NonNull View rootView) {
        // This cast runs before any lookup, so a root of the wrong type fails before the
        // missing-id path can be reached.
        CutCornerView badge = (CutCornerView) rootView;

        int id;
        missingId: {
            CutCornerView root = (CutCornerView) rootView;

            id = R.id.title_cut_corner_image_text_binding;
            TextView title = (TextView) ViewBindings.findChildViewById(rootView, R.id.title_cut_corner_image_text_binding);
            if (title == null) {
                break missingId;
            }

            id = R.id.icon_cut_corner_image_text_binding_2;
            ImageView icon = (ImageView) ViewBindings.findChildViewById(rootView, R.id.icon_cut_corner_image_text_binding_2);
            if (icon == null) {
                break missingId;
            }

            id = R.id.subtitle;
            TextView subtitle = (TextView) ViewBindings.findChildViewById(rootView, R.id.subtitle);
            if (subtitle == null) {
                break missingId;
            }

            // badge and root are the same rootView object here, as in bind.
            return new CutCornerImageTextBinding(badge, root, title, icon, subtitle);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

}
