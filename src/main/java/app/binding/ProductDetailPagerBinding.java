/*
 * Holds a product detail pager's views under a LinearLayout root: a page indicator and a
 * ViewPager, both given by the caller. getRoot returns the root.
 */
package app.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager.widget.ViewPager;

import eu.galdarex.bgrouplibrary.views.productdetail.ViewPagerIndicator;

public final class ProductDetailPagerBinding implements ViewBinding {
    @NonNull
    public final LinearLayout root;

    @NonNull
    public final ViewPagerIndicator indicator;

    @NonNull
    public final ViewPager pager;

    /**
     * Assigns the three views as passed, with no lookup or check.
     */
    public ProductDetailPagerBinding(@NonNull LinearLayout root,
            @NonNull ViewPagerIndicator indicator, @NonNull ViewPager pager) {
        this.root = root;
        this.indicator = indicator;
        this.pager = pager;
    }

    @Override
    @NonNull
    public final View getRoot() {
        return root;
    }

}
