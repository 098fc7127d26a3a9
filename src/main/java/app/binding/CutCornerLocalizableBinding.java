/*
 * Holds the views of a layout with a CutCornerView root, an icon, and two localizable texts for
 * title and subtitle. The constructor is the only way to build it and does no checks. getRoot
 * returns the root.
 */
package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;

import eu.galdarex.bgrouplibrary.views.CutCornerView;
import eu.galdarex.bgrouplibrary.views.localization.TextViewLocalizable;

public final class CutCornerLocalizableBinding implements ViewBinding {
    @NonNull
    public final CutCornerView root;

    @NonNull
    public final AppCompatImageView icon;

    @NonNull
    public final TextViewLocalizable titleText;

    @NonNull
    public final TextViewLocalizable subtitleText;

    /**
     * Assigns the four views as given, unchecked.
     */
    public CutCornerLocalizableBinding(@NonNull CutCornerView root,
            @NonNull AppCompatImageView icon, @NonNull TextViewLocalizable titleText,
            @NonNull TextViewLocalizable subtitleText) {
        this.root = root;
        this.icon = icon;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
    }

    @Override
    @NonNull
    public final View getRoot() {
        return root;
    }

}
