/*
 * Holds the views of a layout with a ConstraintLayout root, a check box and a font-styled label,
 * all passed in by the caller. getRoot returns that root, so the binding can be used wherever a
 * ViewBinding is expected.
 */
package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import eu.galdarex.bgrouplibrary.views.TextViewFont;

public final class CheckBoxFontBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout root;

    @NonNull
    public final AppCompatCheckBox checkBox;

    @NonNull
    public final TextViewFont label;

    /**
     * Stores the three views exactly as given, with no lookup or check. The caller must pass views
     * taken from the same inflated layout.
     */
    public CheckBoxFontBinding(@NonNull ConstraintLayout root,
            @NonNull AppCompatCheckBox checkBox, @NonNull TextViewFont label) {
        this.root = root;
        this.checkBox = checkBox;
        this.label = label;
    }

    @Override
    @NonNull
    public final View getRoot() {
        return root;
    }

}
