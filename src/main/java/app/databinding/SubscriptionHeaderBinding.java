/*
 * Holds the views of a subscription group's header, all handed in ready-made, since the class has
 * no inflate or bind method of its own. getRoot returns the outer ConstraintLayout, a separate
 * view from the inner layout field.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import eu.galdarex.bgrouplibrary.views.localization.TextViewLocalizable;

/**
 * Binding of a subscription group's header: its title, text, toggle and arrow.
 */
public final class SubscriptionHeaderBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout root;
    @NonNull
    public final ConstraintLayout layout;
    @NonNull
    public final ImageView arrow;
    @NonNull
    public final TextView text;
    @NonNull
    public final TextViewLocalizable toggle;
    @NonNull
    public final TextView title;

    /**
     * The constructor only stores the views it is given and checks nothing about them.
     */
    public SubscriptionHeaderBinding(@NonNull ConstraintLayout root, @NonNull ConstraintLayout layout, @NonNull ImageView arrow, @NonNull TextView text, @NonNull TextViewLocalizable toggle, @NonNull TextView title) {
        this.root = root;
        this.layout = layout;
        this.arrow = arrow;
        this.text = text;
        this.toggle = toggle;
        this.title = title;
    }

    @Override
    @NonNull
    public final View getRoot() {
        return root;
    }
}
