/*
 * Holds only a LinearLayout root and a variant number for several row layouts. Three constructors
 * take the variant from the caller. The one taking four label-value pairs and a footer fixes it at
 * 6. getRoot returns the root for every variant, so any other view is reached through that root.
 */
package app.binding;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import eu.galdarex.bgrouplibrary.views.TextViewFont;

public final class TextRowsBinding implements ViewBinding {
    // Selects the layout this binding was created for; every variant has the same root
    public final int variant;

    @NonNull
    public final LinearLayout root;

    /**
     * The caller's variant is stored unchecked. getRoot handles 0 to 6 explicitly and sends any
     * other value to its default branch.
     */
    public TextRowsBinding(@NonNull LinearLayout root, @NonNull View child,
            @NonNull ViewGroup container, int variant) {
        this.variant = variant;
        this.root = root;
    }

    public TextRowsBinding(@NonNull LinearLayout root, @NonNull ViewGroup container, int variant) {
        this.variant = variant;
        this.root = root;
    }

    public TextRowsBinding(@NonNull LinearLayout root, @NonNull ViewGroup container,
            @NonNull View firstChild, @NonNull View secondChild, int variant) {
        this.variant = variant;
        this.root = root;
    }

    /**
     * Variant 6 takes four TextViewFont labels, each followed by its TextView value, then a
     * footer.
     */
    public TextRowsBinding(@NonNull LinearLayout root, @NonNull TextViewFont firstLabel,
            @NonNull TextView firstValue, @NonNull TextViewFont secondLabel,
            @NonNull TextView secondValue, @NonNull TextViewFont thirdLabel,
            @NonNull TextView thirdValue, @NonNull TextViewFont fourthLabel,
            @NonNull TextView fourthValue, @NonNull TextViewFont footer) {
        this.variant = 6;
        this.root = root;
    }

    @Override
    @NonNull
    public final View getRoot() {
        switch (variant) {
            case 0:
                return root;
            case 1:
                return root;
            case 2:
                return root;
            case 3:
                return root;
            case 4:
                return root;
            case 5:
                return root;
            case 6:
                return root;
            default:
                return root;
        }
    }

}
