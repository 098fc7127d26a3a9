/*
 * Binds the header row of the product-details screen. onCreateViewHolder inflates the row and
 * looks up each child view once. onBindViewHolder then reads the Product from the item's target
 * and fills the holder from it: the first image goes through the base class's Glide instance,
 * followed by the title, subtitle, localized article-number label and code. It then starts a price
 * load for the company and the header fragment's user. headerFragment supplies the context and
 * user. destinationFragment and listener are handed only to the base class.
 */
package eu.galdarex.bgrouplibrary.fragments;

import app.addresses.adapter.GlideFragmentBase;
import app.ui3.ActionDispatcher;
import ui.ProductHeaderViewHolder;

import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import eu.galdarex.bgrouplibrary.R;
import eu.galdarex.bgrouplibrary.data.product.Product;
import eu.galdarex.bgrouplibrary.data.product.data.ReferenceData;
import eu.galdarex.bgrouplibrary.repository.CompanyRepository;
import eu.galdarex.bgrouplibrary.tools.LocalizationManager;
import eu.galdarex.bgrouplibrary.views.PriceProgress;
import eu.galdarex.bgrouplibrary.views.TextViewFont;
import eu.galdarex.bgrouplibrary.views.ThumbnailView;

/**
 * Adapter that handles the display of the header of the product details screen
 **/
public class ProductHeaderAdapter extends GlideFragmentBase<ReferenceData, View, ProductHeaderViewHolder> {
    public final ProductHeaderFragment headerFragment;

    public ProductHeaderAdapter(final ProductHeaderFragment headerFragment, final ProductHeaderFragment destinationFragment,
                                final ActionDispatcher listener) {
        super(destinationFragment, listener);
        this.headerFragment = headerFragment;
    }

    @Override
    public void onBindViewHolder(final ProductHeaderViewHolder holder, final int position) {
        // The target is cast to Product without a check, so every item in this adapter must wrap a
        // Product.
        Product product = (Product) getItem(position).getTarget();

        holder.thumbnail.loadImage(mGlideInstance, product.getFirstImage());
        holder.title.setMyText(product.getTitle());
        holder.subTitle.setMyText(product.getSubTitle());
        // The label comes from the localization manager on every bind, not from a string resource.
        String articleNumber = LocalizationManager.localize("product_details_article_number").toString();
        holder.articleNumber.setMyText(articleNumber);
        holder.code.setMyText(product.getCode());

        // specify price view for prices
        holder.priceProgress.postPriceLoad(CompanyRepository.getInstance(headerFragment.getContext()).getCompany(),
                headerFragment.getUser(), product, holder, MasterFragment.USE_NET_PRICE);
        // The price styling below runs on every bind after the load has started, so a recycled
        // holder always gets the same text appearance and color.
        PriceProgress progress = holder.priceProgress;
        AppCompatTextView priceText = progress.priceLayout.priceText;
        priceText.setTextAppearance(context, 2132083057);
        progress.setTextColor(ContextCompat.getColor(context, 2131099738));
        // The unit is scaled pixels, so the secondary text follows the user's font-size setting.
        progress.secondaryText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10.0F);
    }

    @Override
    public ProductHeaderViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        // The row is inflated with attachToRoot false because the RecyclerView attaches it itself.
        final View v = LayoutInflater.from(parent.getContext()).inflate(2131624156, parent, false);
        // Views are found here once per holder, so binding does not search the view tree again.
        final ProductHeaderViewHolder holder = new ProductHeaderViewHolder(v);
        holder.thumbnail = (ThumbnailView) (v.findViewById(R.id.thumbnail));
        holder.title = (TextViewFont) (v.findViewById(R.id.title));
        holder.subTitle = (TextViewFont) (v.findViewById(R.id.subtitle));
        holder.articleNumber = (TextViewFont) (v.findViewById(R.id.article_number));
        holder.code = (TextViewFont) (v.findViewById(R.id.code));
        holder.priceProgress = (PriceProgress) (v.findViewById(R.id.progress));

        return holder;
    }
}
