package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;

import eu.galdarex.bgrouplibrary.views.CutCornerView;
import eu.galdarex.bgrouplibrary.views.TextViewFont;
import androidx.viewbinding.ViewBindings;

/**
 * Binding for a CutCornerView holding an icon and four TextViewFont children.
 */
public final class CutCornerTextsBinding implements ViewBinding {
    @NonNull
    public final CutCornerView root;

    @NonNull
    public final AppCompatImageView icon;

    @NonNull
    public final TextViewFont title;

    @NonNull
    public final TextViewFont subtitle;

    @NonNull
    public final TextViewFont caption;

    @NonNull
    public final TextViewFont footer;

    public CutCornerTextsBinding(@NonNull CutCornerView root,
            @NonNull AppCompatImageView icon, @NonNull TextViewFont title,
            @NonNull TextViewFont subtitle, @NonNull TextViewFont caption,
            @NonNull TextViewFont footer) {
        this.root = root;
        this.icon = icon;
        this.title = title;
        this.subtitle = subtitle;
        this.caption = caption;
        this.footer = footer;
    }

    @Override
    @NonNull
    public final View getRoot() {
        return root;
    }

    @NonNull
    public static CutCornerTextsBinding bind(@NonNull View rootView) {
        int id;
        // Children are looked up in the order icon, title, subtitle, caption, footer, and the
        // first absent one ends the search. Its id, still in id, becomes a resource name for the
        // NullPointerException message. A child of another type throws ClassCastException at its
        // cast instead.
        missingId: {
            id = 2131428402;
            AppCompatImageView icon = (AppCompatImageView) ViewBindings.findChildViewById(rootView, 2131428402);
            if (icon == null) {
                break missingId;
            }

            id = 2131429246;
            TextViewFont title = (TextViewFont) ViewBindings.findChildViewById(rootView, 2131429246);
            if (title == null) {
                break missingId;
            }

            id = 2131429251;
            TextViewFont subtitle = (TextViewFont) ViewBindings.findChildViewById(rootView, 2131429251);
            if (subtitle == null) {
                break missingId;
            }

            id = 2131429329;
            TextViewFont caption = (TextViewFont) ViewBindings.findChildViewById(rootView, 2131429329);
            if (caption == null) {
                break missingId;
            }

            id = 2131429371;
            TextViewFont footer = (TextViewFont) ViewBindings.findChildViewById(rootView, 2131429371);
            if (footer == null) {
                break missingId;
            }

            // rootView itself must be a CutCornerView, or this cast throws.
            return new CutCornerTextsBinding((CutCornerView) rootView, icon, title, subtitle,
                    caption, footer);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

}
