/*
 * Inflates activity_fact_finder_advice without a parent and keeps only its LinearLayout root. No
 * child views are looked up, so callers reach the steps container through root.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import eu.galdarex.bgrouplibrary.R;

/**
 * Binding of activity_fact_finder_advice: the toolbar and the container of the advice steps.
 */
public final class ActivityFactFinderAdviceBinding implements ViewBinding {
    @NonNull
    public final LinearLayout root;

    private ActivityFactFinderAdviceBinding(@NonNull LinearLayout root) {
        // The constructor stores nothing but the root. Any inner view a caller needs must be found
        // from root.
        this.root = root;
    }

    @Override
    @NonNull
    public final View getRoot() {
        return root;
    }

    @NonNull
    public static ActivityFactFinderAdviceBinding inflate(@NonNull LayoutInflater inflater) {
        // The cast requires the layout's root element to be a LinearLayout, because a null parent
        // makes inflate return that element.
        return new ActivityFactFinderAdviceBinding(
                (LinearLayout) inflater.inflate(R.layout.activity_fact_finder_advice, null, false));
    }
}
