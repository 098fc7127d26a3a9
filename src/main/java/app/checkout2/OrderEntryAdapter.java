/*
 * Adapter that renders order entries into product list rows. createItemViewHolder inflates
 * product_list_item into a BookmarkPresenter, and onBindViewHolder fills that holder from the
 * OrderEntry at the position, using the public fields set beforehand. company and user control
 * price display, showCostCenter and showComment switch optional rows on, costCenterMode chooses
 * the cost-center label format, and colorRes and highlight are passed to availability binding.
 * Several holder views carry data other than their names suggest: sku shows the entry number,
 * oldPrice the cost center, and savings and discount the comment.
 */
package app.checkout2;

import eu.galdarex.bgrouplibrary.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import recycler.BaseViewHolder;

import eu.galdarex.bgrouplibrary.data.company.SalesCompany;
import eu.galdarex.bgrouplibrary.data.costcenter.CostCenter;
import eu.galdarex.bgrouplibrary.data.order.OrderEntry;
import eu.galdarex.bgrouplibrary.data.price.PriceInfoResponseData;
import eu.galdarex.bgrouplibrary.data.product.Image;
import eu.galdarex.bgrouplibrary.data.product.Product;
import eu.galdarex.bgrouplibrary.data.user.User;
import eu.galdarex.bgrouplibrary.tools.LocalizationManager;
import eu.galdarex.bgrouplibrary.views.BasicPriceTextView;
import eu.galdarex.bgrouplibrary.views.ThumbnailView;

import app.addresses.adapter.BaseItemViewHolder;
import app.addresses.adapter.GlideFragmentBase;
import app.addresses.adapter.ItemListener;
import app.common.FormatUtils;
import app.dispatch.ViewStringHelpers;
import app.ui6.BookmarkPresenter;
import app.util2.AppUtils;
import app.view.util.ViewHelpers;

import text.StringUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class OrderEntryAdapter extends GlideFragmentBase {

    public SalesCompany company;
    public User user;
    public boolean showCostCenter;
    public boolean showComment;
    public int costCenterMode;
    public boolean colorRes;
    public boolean highlight;

    public OrderEntryAdapter(Fragment fragment, ItemListener listener) {
        super(fragment, listener);
    }

    @Override
    public final void onBindViewHolder(BaseViewHolder holder, int position) {
        // The local names differ from the fields: showPrices copies showCostCenter and only gates
        // the cost-center text in oldPrice; showHeader copies showComment and gates the two
        // comment views.
        boolean showPrices = this.showCostCenter;
        boolean showHeader = this.showComment;

        // This cast holds because createItemViewHolder always builds a BookmarkPresenter.
        BookmarkPresenter viewHolder = (BookmarkPresenter) holder;

        OrderEntry entry = (OrderEntry) getItem(position);

        int costCenterMode = this.costCenterMode;
        boolean colored = this.highlight;
        // For a null item nothing is bound, so the holder keeps whatever it showed before.
        if (entry != null) {
            Product product = entry.getProduct();
            // The product must be non-null; an entry without images passes a null url to loadUrl.
            Image image = product.getFirstImage();
            ThumbnailView thumbnail = viewHolder.thumbnail;
            String imageURL = image != null ? image.getMediumUrl() : null;
            thumbnail.loadUrl(requestManager, imageURL);

            viewHolder.title.setText(product.getCode());
            viewHolder.subtitle.setText(product.getName());
            String sku = LocalizationManager.localizeWithArgs("checkout_entry_number", entry.getEntryNumber()).toString();
            viewHolder.sku.setText(sku);
            boolean instock = AppUtils.getProductStock(product) != null;
            // Gifts and giveaways hide both the unit price and the line total below, since no
            // charge applies.
            boolean noCostOrFree = entry.isGift() || entry.isGiveAway();
            viewHolder.bindAvailability(product, this.colorRes, instock, colored);
            String qtyText = LocalizationManager.localizeWithArgs("product_details_amount", entry.getQuantity()).toString();
            // priceLabel shows the quantity text, and quantityLabel further down shows the package
            // unit.
            viewHolder.priceLabel.setText(qtyText);
            BasicPriceTextView price = viewHolder.price;
            TextView quantity = viewHolder.quantity;
            List<TextView> showVisibility = Arrays.asList(price, quantity);
            ViewHelpers.setViewsVisibleOrInvisible(new ArrayList<View>(showVisibility), !noCostOrFree);
            PriceInfoResponseData priceInfo = entry.getPriceInfos();
            SalesCompany salesCompany = this.company;
            User user = this.user;
            // The price info is set even when prices are hidden; the hide-prices rule below only
            // affects the total in quantity.
            price.setPriceInfo(salesCompany, user, "checkout_net_price", priceInfo);
            long unit = product.getSalesUnit();
            // For example, a sales unit of 6 with content unit "PCS" passes "6 PCS". A null
            // content unit passes "6 ", and trim removes only the outer whitespace of the
            // localized result.
            String contentUnit = LocalizationManager.localizeWithArgs("cart_toast_package_unit", new StringBuilder().append(unit).append(" ").append(product.getContentUnit() != null ? product.getContentUnit() : "").toString()).toString().trim();
            viewHolder.quantityLabel.setText(contentUnit);

            // The placeholder needs both company and user, because its text uses the company's
            // currency symbol; if either is missing, the real total is shown.
            if (salesCompany != null && user != null && user.isHidePrices()) {
                ViewStringHelpers.setFormattedText("checkout_total_price", new Object[]{
                        LocalizationManager.localizeWithArgs("hide_prices_placeholder", salesCompany.getCurrencySymbol()).toString()
                }, quantity);
            } else {
                if (entry.getTotalPrice() != null) {
                    ViewStringHelpers.setFormattedText("checkout_total_price", new Object[]{
                            entry.getTotalPrice().getFormattedValue()
                    }, quantity);
                } else {
                    // Clears the text so that a reused row does not keep an earlier entry's total.
                    quantity.setText(null);
                }
            }
            String costCenterText = "";
            // When cost centers are off, the view is hidden and its text reset to "", so no stale
            // label remains.
            int costCenterVisibility = showPrices ? View.VISIBLE : View.GONE;
            TextView oldPrice = viewHolder.oldPrice;
            oldPrice.setVisibility(costCenterVisibility);
            if (showPrices) {
                CostCenter costCenterModifier = entry.getCostCenter();
                costCenterText = FormatUtils.costCenterLabel(costCenterModifier, costCenterMode);
            }

            oldPrice.setText(costCenterText);

            // The comment needs the flag and a non-empty comment; the same test drives both the
            // label view and the text view so that they appear together.
            int commentVisibility = showHeader && StringUtils.isNotEmpty(entry.getComment()) ? View.VISIBLE : View.GONE;
            TextView savings = viewHolder.savings;
            savings.setVisibility(commentVisibility);
            String commentLabel = LocalizationManager.localize("checkout_entry_comment").toString();
            savings.setText(commentLabel);

            int discountVisibility = showHeader && StringUtils.isNotEmpty(entry.getComment()) ? View.VISIBLE : View.GONE;
            TextView discount = viewHolder.discount;
            discount.setVisibility(discountVisibility);
            String comment = entry.getComment();
            discount.setText(comment);
            // The divider and badge are always hidden here, and the badge's click listener is
            // cleared so that a reused row cannot fire an old action.
            viewHolder.divider.setVisibility(View.GONE);
            ImageView view = viewHolder.badge;
            view.setVisibility(View.GONE);
            view.setOnClickListener(null);
        }
    }

    @Override
    public final BaseItemViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false, so the parent supplies layout params but the list
        // attaches the view itself.
        View contactView = LayoutInflater.from(parent.getContext()).inflate(R.layout.product_list_item, parent, false);
        return new BookmarkPresenter(contactView);
    }
}
