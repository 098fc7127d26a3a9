/*
 * Feeds the cost-center bulk-edit list, which mixes CostCenter header rows (view type 0) with
 * OrderEntry rows (view type 1). createItemViewHolder inflates and checks each row layout, then
 * onBindViewHolder fills it: selected entries are dimmed and show a selection icon, while headers
 * show a name, an optional cost object and purchase reason line, and a select-all toggle. Items,
 * the image request manager and the context come from GlideFragmentBase; getSelectedEntries
 * collects the selected entries.
 */
package app.cart.bindings;

import account.NetPriceConfig;

import app.addresses.adapter.BaseItemViewHolder;
import app.addresses.adapter.GlideFragmentBase;
import app.ui3.ActionDispatcher;
import app.dispatch.ViewStringHelpers;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import androidx.viewbinding.ViewBindings;

import recycler.BaseViewHolder;

import eu.galdarex.bgrouplibrary.R;
import eu.galdarex.bgrouplibrary.data.company.SalesCompany;
import eu.galdarex.bgrouplibrary.data.costcenter.CostCenter;
import eu.galdarex.bgrouplibrary.data.costcenter.CostCenterManagement;
import eu.galdarex.bgrouplibrary.data.order.OrderEntry;
import eu.galdarex.bgrouplibrary.data.price.PriceInfoResponseData;
import eu.galdarex.bgrouplibrary.data.product.Image;
import eu.galdarex.bgrouplibrary.data.product.Product;
import eu.galdarex.bgrouplibrary.data.user.User;
import eu.galdarex.bgrouplibrary.fragments.checkout.cart.CartCostCenterBulkEditFragment;
import eu.galdarex.bgrouplibrary.repository.CompanyRepository;
import eu.galdarex.bgrouplibrary.tools.LocalizationManager;
import eu.galdarex.bgrouplibrary.views.BasicPriceTextView;
import eu.galdarex.bgrouplibrary.views.TextViewFont;
import eu.galdarex.bgrouplibrary.views.ThumbnailView;
import eu.galdarex.bgrouplibrary.views.localization.TextViewLocalizable;

import java.util.ArrayList;

public final class CostCenterBulkEditAdapter extends GlideFragmentBase {
    /**
     * Shared by every header's action text, so all headers report clicks through one
     * BulkEditClickListener.
     */
    public final BulkEditClickListener clickListener;
    /**
     * Read once from NetPriceConfig with a null default; null leaves headers in the normal colour
     * and without detail text.
     */
    public final CostCenterManagement costCenterManagement;
    /**
     * Alpha for the texts, thumbnail and price of a selected entry; unselected entries use 1.
     */
    public final float selectedAlpha = 0.5F;
    public final CartCostCenterBulkEditFragment fragment;

    /**
     * fragment supplies the context for the company lookup and the user for prices; dataProvider
     * and dispatcher go to GlideFragmentBase.
     */
    public CostCenterBulkEditAdapter(CartCostCenterBulkEditFragment fragment, CartCostCenterBulkEditFragment dataProvider, ActionDispatcher dispatcher,  BulkEditClickListener clickListener) {
        super(dataProvider, dispatcher);
        this.fragment = fragment;
        this.clickListener = clickListener;
        this.costCenterManagement = (CostCenterManagement) NetPriceConfig.get("COST_CENTER_MANAGEMENT", CostCenterManagement.class, null);
    }

    @Override
    public final int getItemViewType(int position) {
        // Anything that is not an OrderEntry, headers included, is treated as type 0.
        return getItem(position) instanceof OrderEntry ? 1 : 0;
    }

    @Override
    public final void onBindViewHolder(BaseViewHolder holder, int position) {
        ItemViewHolder itemHolder = (ItemViewHolder) holder;
        Object item = this.getItem(position);

        // Stays null unless the header qualifies for detail text; null later hides the detail
        // view.
        String costCenterText = null;
        if (itemHolder instanceof OrderEntryViewHolder) {
            OrderEntry entry = (OrderEntry) item;
            Product product = entry.getProduct();
            // Prefers the first image and falls back to the main image; with neither, loadUrl
            // receives a null URL.
            Image image = product.getFirstImage() != null ? product.getFirstImage() : product.getMainImage();
            OrderEntryViewHolder orderHolder = (OrderEntryViewHolder) itemHolder;
            orderHolder.thumbnail.loadUrl(this.requestManager, image != null ? image.getMediumUrl() : null);
            orderHolder.thumbnail.setAlpha(entry.isSelected() ? this.selectedAlpha : 1f);
            orderHolder.selectedIcon.setVisibility(entry.isSelected() ? View.VISIBLE : View.INVISIBLE);
            String code = product.getCode() != null ? product.getCode() : product.getMaterialId();
            orderHolder.codeText.setText(code);
            orderHolder.codeText.setAlpha(entry.isSelected() ? this.selectedAlpha : 1f);
            String name = product.getName() != null ? product.getName() : product.getDescription();
            orderHolder.nameText.setText(name);
            orderHolder.nameText.setAlpha(entry.isSelected() ? this.selectedAlpha : 1f);
            // Fills a localized template with the sales unit and the content unit as its two
            // arguments.
            String unit = LocalizationManager.localizeWithArgs("cost_center_bulk_edit_package_unit_and_amount", product.getSalesUnit(), product.getContentUnit()).toString();
            orderHolder.unitText.setText(unit);
            orderHolder.unitText.setAlpha(entry.isSelected() ? this.selectedAlpha : 1f);
            // Company and user are fetched again on every bind and handed with the entry's price
            // data to the price view.
            SalesCompany company = CompanyRepository.getInstance(this.fragment.getContext()).getCompany();
            User user = this.fragment.getUser();
            PriceInfoResponseData priceInfos = entry.getPriceInfos();
            orderHolder.priceView.setPriceInfo(company, user, null, priceInfos);
            orderHolder.priceView.setAlpha(entry.isSelected() ? this.selectedAlpha : 1f);
        } else {
            CostCenter costCenter = (CostCenter) item;
            CostCenterViewHolder costCenterHolder = (CostCenterViewHolder) itemHolder;
            costCenterHolder.nameText.setText(costCenter.getName());
            // A header the management marks as default gets cost_center_default; others, and all
            // headers when management is null, get consent_primary, and the detail text uses the
            // same colour.
            int defaultColor = costCenterManagement != null && costCenterManagement.isDefaultCostCenter(costCenter) ? R.color.cost_center_default : R.color.consent_primary;
            int textColor = androidx.core.content.ContextCompat.getColor(this.context, defaultColor);
            costCenterHolder.nameText.setTextColor(textColor);
            // ksm decides the detail line: below 2 there is none; 2 or above shows the selected
            // cost object name; exactly 3 appends " / " and the purchase reason, giving "X / Y",
            // or just "X" when the reason name is null.
            int ksm = this.costCenterManagement != null ? this.costCenterManagement.getKsm() : 0;
            if (ksm >= 2) {
                // getCostObjectSelected() is not null-checked, so at ksm 2 or more each header
                // needs a selected cost object (and at 3 a selected purchase reason); only the
                // name may be null, which leaves no detail.
                String costObjectName = costCenter.getCostObjectSelected().getName();
                if (costObjectName != null) {
                    if (ksm == 3) {
                        String reasonName = costCenter.getPurchaseReasonSelected().getName();
                        if (reasonName != null) {
                            costCenterText = ViewStringHelpers.concatTriple(costObjectName, " / ", reasonName);
                        } else {
                            costCenterText = costObjectName;
                        }
                    } else {
                        costCenterText = costObjectName;
                    }
                }
            }
            costCenterHolder.detailText.setText(costCenterText);
            costCenterHolder.detailText.setTextColor(textColor);
            costCenterHolder.detailText.setVisibility(costCenterText == null ? View.GONE : View.VISIBLE);
            // The label follows the header's own selection, so a selected cost center offers
            // deselect all.
            String selectionKey = costCenter.isSelected()
                    ? "cost_center_bulk_edit_deselect_all"
                    : "cost_center_bulk_edit_select_all";
            costCenterHolder.actionText.setTextByKey(selectionKey);
            // The listener receives the clicked view; its fixed type code picks the handler.
            costCenterHolder.actionText.setOnClickListener(this.clickListener);
        }
    }

    @Override
    public final BaseItemViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 1) {
            View row = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_cost_center_bulk_edit_entry, null, false);
            int id;
            if ((ThumbnailView) ViewBindings.findChildViewById(row, R.id.thumbnail) == null) {
                id = R.id.thumbnail;
            } else if ((AppCompatImageView) ViewBindings.findChildViewById(row, R.id.selected_icon) == null) {
                id = R.id.selected_icon;
            } else if ((BasicPriceTextView) ViewBindings.findChildViewById(row, R.id.price_view) == null) {
                id = R.id.price_view;
            } else if ((TextView) ViewBindings.findChildViewById(row, R.id.name_text_cost_center_bulk_edit_adapter) == null) {
                id = R.id.name_text_cost_center_bulk_edit_adapter;
            } else if ((TextViewFont) ViewBindings.findChildViewById(row, R.id.code_text) == null) {
                id = R.id.code_text;
            } else if ((TextView) ViewBindings.findChildViewById(row, R.id.unit_text) == null) {
                id = R.id.unit_text;
            } else {
                // Each layout's root must be a RelativeLayout, or this cast throws
                // ClassCastException.
                View root = (RelativeLayout) row;
                OrderEntryViewHolder vh = new OrderEntryViewHolder(root);
                vh.codeText = (TextViewFont) root.findViewById(R.id.code_text);
                vh.nameText = (TextView) root.findViewById(R.id.name_text_cost_center_bulk_edit_adapter);
                vh.unitText = (TextView) root.findViewById(R.id.unit_text);
                vh.thumbnail = (ThumbnailView) root.findViewById(R.id.thumbnail);
                vh.selectedIcon = (AppCompatImageView) root.findViewById(R.id.selected_icon);
                vh.priceView = (BasicPriceTextView) root.findViewById(R.id.price_view);
                return vh;
            }
            String resourceName = row.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        } else {
            View row = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_cost_center_bulk_edit_cost_center, null, false);
            int id;
            if ((TextViewLocalizable) ViewBindings.findChildViewById(row, R.id.action_text_cost_center_bulk_edit_adapter) == null) {
                id = R.id.action_text_cost_center_bulk_edit_adapter;
            } else if ((TextView) ViewBindings.findChildViewById(row, R.id.detail_text) == null) {
                id = R.id.detail_text;
            } else if ((TextViewFont) ViewBindings.findChildViewById(row, R.id.name_text) == null) {
                id = R.id.name_text;
            } else {
                View root = (RelativeLayout) row;
                CostCenterViewHolder vh = new CostCenterViewHolder(root);
                vh.nameText = (TextViewFont) root.findViewById(R.id.name_text);
                vh.detailText = (TextView) root.findViewById(R.id.detail_text);
                vh.actionText = (TextViewLocalizable) root.findViewById(R.id.action_text_cost_center_bulk_edit_adapter);
                return vh;
            }
            String resourceName = row.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }
    }

    /**
     * Walks every position, keeping selected OrderEntry items in list order and skipping headers;
     * the raw list is new on each call and empty when nothing is selected.
     */
    public final ArrayList getSelectedEntries() {
        ArrayList result = new ArrayList();

        for (int i = 0; i < this.getItemCount(); ++i) {
            if (this.getItem(i) instanceof OrderEntry) {
                OrderEntry entry = (OrderEntry) this.getItem(i);
                if (entry.isSelected()) {
                    result.add(entry);
                }
            }
        }

        return result;
    }
}
