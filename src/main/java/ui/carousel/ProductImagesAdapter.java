/*
 * Feeds the product image carousel pager one page fragment per media item. The page count follows
 * mediaItems, which starts empty. Each page is created on request with its position and media
 * item, and the carousel fragment is set as its listener.
 */
package ui.carousel;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import eu.galdarex.bgrouplibrary.data.product.MediaData;
import eu.galdarex.bgrouplibrary.fragments.carousel.ProductImagePageFragment;
import eu.galdarex.bgrouplibrary.fragments.carousel.ProductImagesCarouselFragment;

import java.util.ArrayList;

public final class ProductImagesAdapter extends FragmentStatePagerAdapter {

    public final ProductImagesCarouselFragment carouselFragment;
    /**
     * getItem casts entries of this raw list to MediaData, so only MediaData may be added. After a
     * change, the pager needs notifyDataSetChanged to pick up the new count.
     */
    public final ArrayList mediaItems = new ArrayList();

    public ProductImagesAdapter(ProductImagesCarouselFragment fragment, FragmentManager fragmentManager) {
        super(fragmentManager, 0);
        carouselFragment = fragment;
    }

    // Number of pages.
    @Override
    public final int getCount() {
        return mediaItems.size();
    }

    // Creates the page fragment for the given position.
    @Override
    public final Fragment getItem(int position) {
        final ProductImagePageFragment pif = ProductImagePageFragment.newInstance(position, (MediaData) mediaItems.get(position));
        pif.setListener(carouselFragment);
        return pif;
    }
}
