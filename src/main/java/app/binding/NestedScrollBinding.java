package app.binding;

import android.view.View;

import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import eu.galdarex.bgrouplibrary.R;

import eu.galdarex.bgrouplibrary.views.CutCornerViewProgressButton;
import eu.galdarex.bgrouplibrary.views.TextViewFont;

/**
 * Binds a NestedScrollView root with one action button and two text views, stored exactly as
 * passed in.
 */
public final class NestedScrollBinding implements ViewBinding {
    public final NestedScrollView scrollView;
    public final CutCornerViewProgressButton actionButton;
    public final TextViewFont titleText;
    public final TextViewFont subtitleText;

    public NestedScrollBinding(NestedScrollView layout, CutCornerViewProgressButton nav, TextViewFont txt1, TextViewFont txt2) {
        scrollView = layout;
        actionButton = nav;
        titleText = txt1;
        subtitleText = txt2;
    }

    @Override
    public final View getRoot() {
        return scrollView;
    }

    /** A missing view throws, naming its id. */
    public static NestedScrollBinding bind(View view) {
        int id = R.id.actionButton;
        CutCornerViewProgressButton actionButton = ViewBindings.findChildViewById(view, id);
        if (actionButton != null) {
            id = R.id.titleText;
            TextViewFont titleText = ViewBindings.findChildViewById(view, id);
            if (titleText != null) {
                id = R.id.subtitleText;
                TextViewFont subtitleText = ViewBindings.findChildViewById(view, id);
                if (subtitleText != null) {
                    return new NestedScrollBinding((NestedScrollView) view, actionButton, titleText, subtitleText);
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
    }
}
