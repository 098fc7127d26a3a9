/*
 * Shows product images in a swipeable pager with a page indicator, and passes image clicks on to a
 * listener set from outside. The pager, adapter and indicator are created in onCreateView, so
 * select and setImages must not be called before it. setImages refills the adapter's own list in
 * place. It shows the indicator only when there are at least two images.
 */
package eu.galdarex.bgrouplibrary.fragments.carousel;


import ui.carousel.ImageClickListener;
import ui.carousel.ProductImagesAdapter;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import eu.galdarex.bgrouplibrary.R;
import eu.galdarex.bgrouplibrary.data.product.MediaData;
import eu.galdarex.bgrouplibrary.fragments.ProductImagesFragment;
import eu.galdarex.bgrouplibrary.views.productdetail.ViewPagerIndicator;

import java.util.ArrayList;
import java.util.List;

public class ProductImagesCarouselFragment extends Fragment implements ImageClickListener {

    private ViewPager viewPager;
    private ProductImagesAdapter adapter;
    private ViewPagerIndicator indicator;
    private ImageClickListener mListener;

    public ProductImagesCarouselFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_product_images_carousel, container, false);

        viewPager = (ViewPager) rootView.findViewById(R.id.pager);
        indicator = rootView.findViewById(R.id.indicator);
        // The adapter gets this fragment as its click listener, so clicks come back through
        // onImageClicked before reaching mListener.
        adapter = new ProductImagesAdapter(this, getChildFragmentManager());
        viewPager.setAdapter(adapter);
        // The adapter is set first so the indicator binds to a pager that already has one.
        indicator.setupWithViewPager(viewPager);

        return rootView;
    }

    public void setListener(ImageClickListener listener) {
        mListener = listener;
    }

    @Override
    public void onImageClicked(int position, MediaData image) {
        // Clicks are dropped until setListener is called.
        if (mListener != null)
            mListener.onImageClicked(position, image);
    }

    public void select(int position) {
        // The second argument makes the pager scroll smoothly to the page rather than jump.
        viewPager.setCurrentItem(position, true);
    }

    public void setImages(List<MediaData> images) {
        // The adapter's list is cleared and refilled rather than replaced, so the adapter keeps
        // the same list object.
        ArrayList<MediaData> adapterImages = adapter.mediaItems;
        adapterImages.clear();
        // A null argument leaves the list empty, which clears the carousel.
        if (images != null) {
            adapterImages.addAll(images);
        }
        adapter.notifyDataSetChanged();
        // For example, one image or null gives GONE, and three images give VISIBLE.
        indicator.setVisibility(images != null && images.size() >= 2 ? View.VISIBLE : View.GONE);
        // Layout is requested and the view redrawn so the change in visibility shows at once.
        indicator.requestLayout();
        indicator.invalidate();
    }

}
