/*
 * View holder for a bookmarked product row. The constructor looks up each child view once by id,
 * and bindAvailability fills the availability text from stock data. When the availability helper
 * yields a status, only the text is set and visibility is left as it was. When the helper yields
 * none, visibility follows the two flags and the text comes from point-of-service stock or from
 * product stock.
 */
package app.ui6;

import eu.galdarex.bgrouplibrary.tools.LocalizationManager;

import app.addresses.adapter.BaseItemViewHolder;
import app.listeners.StockStatus;
import app.adapter.MultiTypeAdapter;
import app.util2.AppUtils;
import app.view.util.ViewHelpers;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import eu.galdarex.bgrouplibrary.R;
import eu.galdarex.bgrouplibrary.data.product.Product;
import eu.galdarex.bgrouplibrary.data.product.Stock;
import eu.galdarex.bgrouplibrary.extensions.bgroup.AvailabilityDTO;
import eu.galdarex.bgrouplibrary.views.BasicPriceTextView;
import eu.galdarex.bgrouplibrary.views.CustomProgressBar;
import eu.galdarex.bgrouplibrary.views.PriceProgress;
import eu.galdarex.bgrouplibrary.views.TextViewFont;
import eu.galdarex.bgrouplibrary.views.ThumbnailView;

public final class BookmarkPresenter extends BaseItemViewHolder {
    /**
     * Created once per holder with argument 2.
     */
    public final MultiTypeAdapter pool;
    public final LinearLayout container;
    public final RecyclerView recycler;
    public final ImageView image;
    public final TextViewFont title;
    public final TextViewFont extraTitle;
    public final TextView subtitle;
    public final TextView sku;
    public final TextView priceLabel;
    public final BasicPriceTextView price;
    public final TextView quantityLabel;
    public final TextView quantity;
    public final TextView oldPrice;
    public final TextView discount;
    /**
     * Holds the view with id percentageTextView.
     */
    public final TextView savings;
    public final ImageView badge;
    public final CustomProgressBar progress;
    public final View divider;
    public final View priceContainer;
    public final ThumbnailView secondaryThumbnail;
    public final TextViewFont secondaryTitle;
    public final TextView availabilityText;
    public final PriceProgress priceProgress;
    public final TextViewFont secondaryPrice;
    public final AppCompatImageView retryIcon;
    public final TextView errorText;
    public final TextView loadingLabel;
    public final CustomProgressBar loadingBar;
    public final ThumbnailView thumbnail;

    /**
     * findViewById returns null for ids the inflated layout lacks, so any of these fields can be
     * null for such a layout.
     */
    public BookmarkPresenter(View itemView) {
        super(itemView);
        this.pool = new MultiTypeAdapter(2);
        this.thumbnail = itemView.findViewById(R.id.imageView);
        this.title = itemView.findViewById(R.id.titleTextView);
        this.subtitle = itemView.findViewById(R.id.subtitleTextView);
        this.sku = itemView.findViewById(R.id.skuTextView);
        this.availabilityText = itemView.findViewById(R.id.availabilityTextView);
        this.priceLabel = itemView.findViewById(R.id.priceLabelTextView);
        this.price = itemView.findViewById(R.id.priceTextView);
        this.quantityLabel = itemView.findViewById(R.id.quantityLabelTextView);
        this.quantity = itemView.findViewById(R.id.quantityTextView);
        this.oldPrice = itemView.findViewById(R.id.oldPriceTextView);
        this.discount = itemView.findViewById(R.id.discountTextView);
        this.savings = itemView.findViewById(R.id.percentageTextView);
        this.badge = itemView.findViewById(R.id.badge);
        this.progress = itemView.findViewById(R.id.priceProgress);
        this.divider = itemView.findViewById(R.id.divider);
        this.priceContainer = itemView.findViewById(R.id.priceContainer);
        // secondaryThumbnail, secondaryTitle, priceProgress and secondaryPrice hold the
        // error-state views, not the main product views.
        this.secondaryThumbnail = itemView.findViewById(R.id.errorImageView);
        this.secondaryTitle = itemView.findViewById(R.id.errorTitleTextView);
        this.priceProgress = itemView.findViewById(R.id.errorPriceProgress);
        this.secondaryPrice = itemView.findViewById(R.id.errorPriceTextView);
        this.retryIcon = itemView.findViewById(R.id.retryIcon);
        this.errorText = itemView.findViewById(R.id.errorTextView);
        this.loadingLabel = itemView.findViewById(R.id.loadingTextView);
        this.loadingBar = itemView.findViewById(R.id.loadingProgress);
        // extraTitle holds productTitle and image holds backgroundImageView.
        this.extraTitle = itemView.findViewById(R.id.productTitle);
        this.image = itemView.findViewById(R.id.backgroundImageView);
        this.container = itemView.findViewById(R.id.additionalInfoLayout);
        this.recycler = itemView.findViewById(R.id.availablePotsRecycler);
    }

    /**
     * Gets the availability text view and decides if and what should be shown on that view
     *
     * @param onPotDetails   use this for pot details page context with pos
     */
    public void bindAvailability(Product product, boolean showAvailability, boolean returnNull,
            boolean onPotDetails) {
        Context context = availabilityText.getContext();
        // The product may be null; the null checks on the pot-details paths below handle that
        // case.
        AvailabilityDTO availability = new AvailabilityDTO(true, product);
        StockStatus retStatus = AppUtils.getAvailabilityStatus(availability);
        Stock pointOfServiceStock;
        if (retStatus != null) {
            // On pot details, the helper's status is not used for the text; point-of-service stock
            // decides, and with no product or no stock there the NO_INFO_AVAILABLE text is shown.
            if (onPotDetails) {
                StockStatus retStatus2 = StockStatus.NO_INFO_AVAILABLE;
                if (product != null) {
                    pointOfServiceStock = product.getStockAtPointOfService();
                } else {
                    pointOfServiceStock = null;
                }
                if (pointOfServiceStock != null) {
                    // Maps the stock level key to its status and then to localized text.
                    retStatus2 = StockStatus.fromKey(pointOfServiceStock.getStockLevelStatus());
                }
                availabilityText.setText(LocalizationManager.localize(retStatus2.text).toString());
            } else {
                String availText = LocalizationManager.localize(retStatus.text).toString();
                availabilityText.setText(availText);
            }
        } else {
            StockStatus retStatus2 = null;
            // Visible only when showAvailability and returnNull are both true; for example, true
            // and false hides it. The text below is still written on the pot-details path even
            // while hidden.
            ViewHelpers.setVisibleOrInvisible(availabilityText, showAvailability && returnNull);
            if (onPotDetails) {
                // Same point-of-service lookup as the branch above, with NO_INFO_AVAILABLE as the
                // fallback.
                StockStatus retStatus3 = StockStatus.NO_INFO_AVAILABLE;
                Stock pointOfServiceStock2 = product != null ? product.getStockAtPointOfService() : null;
                if (pointOfServiceStock2 != null) {
                    retStatus3 = StockStatus.fromKey(pointOfServiceStock2.getStockLevelStatus());
                }
                availabilityText.setText(LocalizationManager.localize(retStatus3.text).toString());
            } else {
                // Off pot details, the product's stock decides; with no stock, the earlier text
                // stays unchanged.
                Stock stock = AppUtils.getProductStock(product);
                if (stock != null) {
                    retStatus2 = StockStatus.fromKey(stock.getStockLevelStatus());
                    // Text is only written when returnNull is true, matching the visibility rule;
                    // a status with null text falls back to the raw stock description.
                    if (returnNull) {
                        String str = retStatus2.text;
                        availabilityText.setText(str == null ? stock.getStockDescription()
                                : LocalizationManager.localize(retStatus2.text).toString());
                    }
                }
            }
        }
    }
}
