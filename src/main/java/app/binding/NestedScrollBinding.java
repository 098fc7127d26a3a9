/*
 * Binds the aftersales confirmation screen, a NestedScrollView holding an action button and two
 * text views. bind looks each child up by id and passes them in the order button, title, subtitle,
 * which is the order the constructor assigns them to its fields.
 */
package app.binding;

import android.view.View;

import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;

import eu.galdarex.bgrouplibrary.R;
import eu.galdarex.bgrouplibrary.views.CutCornerViewProgressButton;
import eu.galdarex.bgrouplibrary.views.TextViewFont;

public final class NestedScrollBinding implements ViewBinding {
    public final NestedScrollView rootView;
    public final CutCornerViewProgressButton actionButton;
    public final TextViewFont titleText;
    public final TextViewFont subtitleText;

    public NestedScrollBinding(NestedScrollView layout, CutCornerViewProgressButton nav, TextViewFont txt1, TextViewFont txt2) {
        rootView = layout;
        actionButton = nav;
        titleText = txt1;
        subtitleText = txt2;
    }

    @Override
    public final View getRoot() {
        return rootView;
    }

    /**
     * A view that is not a NestedScrollView makes the cast throw ClassCastException.
     */
    public static NestedScrollBinding bind(View view) {
        return new NestedScrollBinding((NestedScrollView) view, RequiredView.find(view, R.id.aftersales_confirmation_action),
                RequiredView.find(view, R.id.aftersales_confirmation_title), RequiredView.find(view, R.id.aftersales_confirmation_subtitle));
    }
}
