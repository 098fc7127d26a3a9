/*
 * Binds a CutCornerView layout holding an icon and four font-styled texts: title, subtitle,
 * caption and footer. bind looks each one up by id under the root, in a fixed order, and builds
 * the binding from them. It throws a NullPointerException naming the first id it could not find.
 * getRoot returns the root.
 */
package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;

import eu.galdarex.bgrouplibrary.R;
import eu.galdarex.bgrouplibrary.views.CutCornerView;
import eu.galdarex.bgrouplibrary.views.TextViewFont;
import androidx.viewbinding.ViewBindings;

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
        // id is set before each lookup, so after a break it names exactly the view that was null.
        // Views after the missing one are not looked up. Example: with icon and title present but
        // subtitle absent, the message carries the subtitle id's resource name.
        missingId: {
            id = R.id.icon_cut_corner_texts_binding;
            AppCompatImageView icon = (AppCompatImageView) ViewBindings.findChildViewById(rootView, R.id.icon_cut_corner_texts_binding);
            if (icon == null) {
                break missingId;
            }

            id = R.id.title_cut_corner_texts_binding;
            TextViewFont title = (TextViewFont) ViewBindings.findChildViewById(rootView, R.id.title_cut_corner_texts_binding);
            if (title == null) {
                break missingId;
            }

            id = R.id.subtitle_cut_corner_texts_binding;
            TextViewFont subtitle = (TextViewFont) ViewBindings.findChildViewById(rootView, R.id.subtitle_cut_corner_texts_binding);
            if (subtitle == null) {
                break missingId;
            }

            id = R.id.caption;
            TextViewFont caption = (TextViewFont) ViewBindings.findChildViewById(rootView, R.id.caption);
            if (caption == null) {
                break missingId;
            }

            id = R.id.footer_cut_corner_texts_binding;
            TextViewFont footer = (TextViewFont) ViewBindings.findChildViewById(rootView, R.id.footer_cut_corner_texts_binding);
            if (footer == null) {
                break missingId;
            }

            // rootView is cast to CutCornerView only after all five lookups succeed. A wrong root
            // type therefore shows up as ClassCastException, not as the missing-id message.
            return new CutCornerTextsBinding((CutCornerView) rootView, icon, title, subtitle,
                    caption, footer);
        }
        // Reached only through a break. getResourceName gives the id in package:type/name form.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

}
