/*
 * Inflates activity_after_sales without a parent and wraps its LinearLayout root. The pager is
 * looked up once, in the constructor, so callers read it from a final field.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;

import eu.galdarex.bgrouplibrary.R;

/**
 * Binding of activity_after_sales: the pager of the after-sales steps under the toolbar.
 */
public final class ActivityAfterSalesBinding implements ViewBinding {
    @NonNull
    public final LinearLayout root;
    @NonNull
    public final ViewPager2 pager;

    private ActivityAfterSalesBinding(@NonNull LinearLayout root) {
        this.root = root;
        // The lookup runs under the root stored just before it, so the pager always belongs to
        // this inflated hierarchy.
        pager = RequiredView.find(root, R.id.pager);
    }

    @Override
    @NonNull
    public final View getRoot() {
        return root;
    }

    @NonNull
    public static ActivityAfterSalesBinding inflate(@NonNull LayoutInflater inflater) {
        // With a null parent and attach false, inflate returns the layout's own root, so the cast
        // needs that root to be a LinearLayout.
        return new ActivityAfterSalesBinding(
                (LinearLayout) inflater.inflate(R.layout.activity_after_sales, null, false));
    }
}
