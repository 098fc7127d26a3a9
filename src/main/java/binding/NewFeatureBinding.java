/*
 * bind casts the given root to LinearLayout, and the private constructor finds the picture, title
 * and text under it by id through RequiredView.find. A root of another type throws a
 * ClassCastException in bind.
 */
package binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import app.binding.RequiredView;
import eu.galdarex.bgrouplibrary.R;
import eu.galdarex.bgrouplibrary.views.ImageViewProgress;

/**
 * Binding of new_feature: one new feature's picture, title and text.
 */
public final class NewFeatureBinding implements ViewBinding {
    @NonNull
    public final LinearLayout root;
    @NonNull
    public final ImageViewProgress image;
    @NonNull
    public final TextView title;
    @NonNull
    public final TextView text;

    /**
     * Private, so bind is the only way to build one.
     */
    private NewFeatureBinding(@NonNull LinearLayout root) {
        this.root = root;
        image = RequiredView.find(root, R.id.new_feature_image);
        title = RequiredView.find(root, R.id.new_feature_title);
        text = RequiredView.find(root, R.id.new_feature_text);
    }

    @Override
    @NonNull
    public final View getRoot() {
        return root;
    }

    /**
     * Takes the inflated new_feature root itself; inflation is left to the caller.
     */
    @NonNull
    public static NewFeatureBinding bind(@NonNull View rootView) {
        return new NewFeatureBinding((LinearLayout) rootView);
    }
}
