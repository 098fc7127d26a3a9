/*
 * Shows a product's images, plus its large energy label when present, in a child carousel
 * fragment, and binds the overlay views placed around it. The product comes from the host's
 * LiveData, and onProductInfoLoaded rebuilds mediaDataList from it. That same list is handed to
 * the carousel and searched by swipeToArticleImage, so positions in both agree. Carousel clicks
 * are handled only between onStart and onStop and are routed by media type. Images open the zoom
 * screen, and videos open an outside viewer when one exists, or the in-app player otherwise.
 */
package eu.galdarex.bgrouplibrary.fragments;

import text.UrlEncodingUtils;

import strings.StringHelper;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import app.invoice.contract.ProductHolder;

import eu.galdarex.bgrouplibrary.R;
import eu.galdarex.bgrouplibrary.activities.ProductZoomActivity;
import eu.galdarex.bgrouplibrary.activities.video.MediaVideoActivity;
import eu.galdarex.bgrouplibrary.data.price.PriceValueData;
import eu.galdarex.bgrouplibrary.data.product.Image;
import eu.galdarex.bgrouplibrary.data.product.MediaData;
import eu.galdarex.bgrouplibrary.data.product.Product;
import eu.galdarex.bgrouplibrary.data.product.VideoData;
import eu.galdarex.bgrouplibrary.fragments.carousel.ProductImagesCarouselFragment;
import eu.galdarex.bgrouplibrary.views.EnvironmentalGroupView;
import eu.galdarex.bgrouplibrary.views.ImageViewAbo;
import eu.galdarex.bgrouplibrary.views.StoererGroupView;

import java.util.ArrayList;
import java.util.List;

public class ProductImagesFragment extends Fragment {

    private ProductHolder mParent;
    private ProductImagesCarouselFragment mFragment;

    /**
     * Refilled in place on every product update, with the product's images first and then the
     * energy label. That order defines the positions used by the carousel, by the zoom screen's
     * index and by swipeToArticleImage.
     */
    final List<MediaData> mediaDataList = new ArrayList<>();

    StoererGroupView stoererGroupView;

    ImageViewAbo aboView;
    EnvironmentalGroupView environmentalGroupView;

    // =====================================================================
    //  Override
    // =====================================================================

    /** {@inheritDoc} */
    @Override
    public void onAttach(final Context context) {
        super.onAttach(context);
        // The host activity must implement ProductHolder, or this cast throws. The observer is
        // registered in onViewCreated with the view lifecycle owner, so updates stop once the view
        // is destroyed and are redelivered to each new view.
        mParent = (ProductHolder) getActivity();
    }

    /** {@inheritDoc} */
    @NonNull
    @Override
    public View onCreateView(@NonNull final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_product_page_product_images, container, false);

        stoererGroupView = view.findViewById(R.id.stoererGroupView);
        aboView = view.findViewById(R.id.aboImageView);
        environmentalGroupView = view.findViewById(R.id.environmentalGroupView);
        // The carousel is declared in this fragment's layout, so it is found by ID instead of
        // being added. onStart, onStop and onProductInfoLoaded use it without a null check.
        mFragment = (ProductImagesCarouselFragment) getChildFragmentManager().findFragmentById(R.id.fragment_product_images_carousel);
        return view;
    }

    /** {@inheritDoc} */
    @Override
    public void onDetach() {
        super.onDetach();
        mParent = null;
    }

    /** {@inheritDoc} */
    @Override
    public void onStart() {
        super.onStart();
        // The listener is set in onStart and cleared in onStop, so taps arriving while the
        // fragment is stopped are not forwarded here.
        mFragment.setListener((position, mediaData) -> ProductImagesFragment.this.onMediaDataClicked(position, mediaData));
    }

    /** {@inheritDoc} */
    @Override
    public void onStop() {
        super.onStop();
        mFragment.setListener(null);
    }

    /** {@inheritDoc} */
    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        stoererGroupView.adjustMargins();
        // The LiveData value is cast to Product, and null values are ignored, so an emitted null
        // leaves the last shown media in place.
        mParent.getProduct().observe(getViewLifecycleOwner(), product -> {
            if (product != null) {
                onProductInfoLoaded((Product) product);
            }
        });
    }

    // =====================================================================
    //  Private
    // =====================================================================

    private boolean canBeHandledExternally(final Intent intent) {
        // A non-empty result means at least one installed activity resolves the intent, so
        // startActivity in isHandledExternally has a target.
        return getContext().getPackageManager().queryIntentActivities(intent, 0).size() > 0;
    }

    private boolean isHandledExternally(final MediaData mediaData) {
        // The URL is encoded before it is parsed. The intent carries both data and type, so only
        // apps that accept the media's format or MIME type are matched.
        String url = UrlEncodingUtils.encodeUrl(mediaData.getUrl());
        final Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.parse(url), mediaData.getFormatOrMimeType());
        if (canBeHandledExternally(intent)) {
            startActivity(intent);
            return true;
        }
        return false;
    }

    private void onImageClicked(int position, MediaData mediaData) {
        // The zoom screen receives the whole current product together with the tapped position.
        // Nothing opens if the LiveData holds no product yet.
        final Product product = (Product) mParent.getProduct().getValue();
        if (product != null) {
            startActivity(new Intent(getActivity(), ProductZoomActivity.class)
                    .putExtra("PRODUCT", product)
                    .putExtra("CLICKED_PRODUCT_INDEX", position));
        }
    }

    /**
     * Media that is neither an Image nor a VideoData is ignored.
     */
    private void onMediaDataClicked(int position, final MediaData mediaData) {
        if (mediaData instanceof Image) {
            onImageClicked(position, mediaData);
        } else if (mediaData instanceof VideoData) {
            onVideoClicked(position, mediaData);
        }
    }

    public void onProductInfoLoaded(final Product product) {

        // The discount comes from the price info's percent value. A missing price info or a
        // missing percent leaves the badge text unset, and the visibility rule below then hides
        // it.
        PriceValueData discountPrice = null;
        if (product.getPriceInfoResponseData() != null) {
            discountPrice = product.getPriceInfoResponseData().getPercent();
        }
        if (discountPrice != null) {
            stoererGroupView.setDiscount(discountPrice.getFormatted());
        }
        stoererGroupView.bindProduct(product);


        environmentalGroupView.bindProduct(product, false);
        mediaDataList.clear();
        mediaDataList.addAll(product.getImages());
        if (product.getLargeEnergyLabel() != null) {
            mediaDataList.add(product.getLargeEnergyLabel());
        }

        if (aboView != null) {
            aboView.updateForProduct(product);
            // aboView is optional in the layout. It is shown only when at least one media item
            // exists.
            aboView.setVisibility(mediaDataList.size() > 0 ? View.VISIBLE : View.GONE);
        }

        // The badge is visible only when there is both a percent and some media. For example,
        // three images with no percent gives GONE, and a percent with no images and no label also
        // gives GONE.
        stoererGroupView.setDiscountVisibility((discountPrice != null && mediaDataList.size() > 0) ? View.VISIBLE : View.GONE);
        mFragment.setImages(mediaDataList);


    }

    private void onVideoClicked(int position, MediaData mediaData) {
        // An outside app is tried first. The in-app player gets the unencoded URL under MEDIA_URL.
        if (!isHandledExternally(mediaData)) {
            final Bundle extras = new Bundle();
            extras.putString("MEDIA_URL", mediaData.getUrl());
            startActivity(new Intent(getActivity(), MediaVideoActivity.class).putExtras(extras));
        }
    }

    /**
     * Does nothing for a null articleId or when no image matches. Otherwise the carousel is moved
     * to the first matching image.
     */
    public void swipeToArticleImage(String articleId) {

        if (articleId != null) {
            for (MediaData mediaDataObject : mediaDataList) {
                if (mediaDataObject instanceof Image) {
                    Image image = (Image) mediaDataObject;
                    String imageArticleId = image.getArticleId();
                    if (StringHelper.isNotEmpty(imageArticleId)) {
                        // The non-greedy pattern removes every bracketed run. For example,
                        // "A1[x]B[y]" becomes "A1B" before it is compared.
                        imageArticleId = imageArticleId.replaceAll("\\[(.*?)\\]", "");
                    }
                    if (articleId.equals(imageArticleId)) {

                        // indexOf compares with equals, so if two entries are equal, the index of
                        // the first one is selected.
                        int index = mediaDataList.indexOf(image);
                        mFragment.select(index);
                        return;

                    }
                }
            }
        }
    }

}
