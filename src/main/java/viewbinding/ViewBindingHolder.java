package viewbinding;

import android.view.View;

import androidx.viewbinding.ViewBinding;

/**
 * View binding of a layout whose root is its only bound view; kind names the layout.
 */
public final class ViewBindingHolder implements ViewBinding {
    public final View rootView;
    public final View view;
    public final int kind;

    public ViewBindingHolder(View rootView, View view, int kind) {
        this.rootView = rootView;
        this.view = view;
        this.kind = kind;
    }

    @Override
    public View getRoot() {
        return rootView;
    }
}
