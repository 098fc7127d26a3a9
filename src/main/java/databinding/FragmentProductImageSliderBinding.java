/*
 * Inflates fragment_product_image_slider and exposes its pager, tab strip, sticker group,
 * environmental group and subscription badge. inflate builds the view tree and attaches it to the
 * parent if asked. The private constructor then finds each child by id under the FrameLayout root.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import app.binding.RequiredView;
import eu.galdarex.bgrouplibrary.R;
import eu.galdarex.bgrouplibrary.views.EnvironmentalGroupView;
import eu.galdarex.bgrouplibrary.views.ImageViewAbo;
import eu.galdarex.bgrouplibrary.views.ProductTabContainer;
import eu.galdarex.bgrouplibrary.views.StoererGroupView;
import eu.galdarex.bgrouplibrary.views.ViewPagerFix;

/**
 * Binding of fragment_product_image_slider: the product pictures' pager with its tab strip, the
 * sticker and environmental label groups and the subscription badge.
 */
public final class FragmentProductImageSliderBinding implements ViewBinding {
    @NonNull
    public final FrameLayout root;
    @NonNull
    public final ViewPagerFix viewPager;
    @NonNull
    public final ProductTabContainer productTabContainer;
    @NonNull
    public final StoererGroupView stoererGroup;
    @NonNull
    public final EnvironmentalGroupView environmentalView;
    @NonNull
    public final ImageViewAbo imageViewAbo;

    private FragmentProductImageSliderBinding(@NonNull FrameLayout root) {
        this.root = root;
        viewPager = RequiredView.find(root, R.id.slider_view_pager);
        productTabContainer = RequiredView.find(root, R.id.slider_tab_container);
        stoererGroup = RequiredView.find(root, R.id.slider_stoerer_group);
        environmentalView = RequiredView.find(root, R.id.slider_environmental_view);
        imageViewAbo = RequiredView.find(root, R.id.slider_image_abo);
    }

    @Override
    @NonNull
    public final View getRoot() {
        return root;
    }

    @NonNull
    public static FragmentProductImageSliderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with attachToRoot false returns the layout's own root rather than the parent,
        // which the FrameLayout cast below needs. The parent still supplies the layout params.
        View root = inflater.inflate(R.layout.fragment_product_image_slider, parent, false);
        // With attachToParent true, parent must be non-null, or addView throws
        // NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        // The cast throws ClassCastException if the layout's root is not a FrameLayout.
        return new FragmentProductImageSliderBinding((FrameLayout) root);
    }
}
