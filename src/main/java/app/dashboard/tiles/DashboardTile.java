/*
 * Turns a loaded result into display text for one dashboard tile, with an integer type fixed at
 * construction deciding what happens. TileList.refresh passes its loader's result to bind, which
 * casts it to the class that type expects and writes the inherited title and subtitle fields, and
 * the items field for type 7. getTitle and getSubtitle give fixed texts only for types 0 and 8.
 * Branches that find no usable data leave some fields unchanged, so text from an earlier bind can
 * remain.
 */
package app.dashboard.tiles;

import app.cart.checkout.CrmPromotionKt;
import collections.CollectionUtils;
import app.consent.MultiComparator;
import text.StringUtils;

import account.NetPriceConfig;

import eu.galdarex.bgrouplibrary.data.costcenter.CostCenter;
import eu.galdarex.bgrouplibrary.data.costcenter.CostCenterManagement;
import eu.galdarex.bgrouplibrary.data.costcenter.CostObject;
import eu.galdarex.bgrouplibrary.data.costcenter.PurchaseReason;
import eu.galdarex.bgrouplibrary.data.invoice.InvoiceTileData;
import eu.galdarex.bgrouplibrary.data.marketing.promotion.CrmPromotionData;
import eu.galdarex.bgrouplibrary.data.order.OrderApprovalPreview;
import eu.galdarex.bgrouplibrary.data.order.ReorderTileData;

import static eu.galdarex.bgrouplibrary.tools.LocalizationManager.localize;
import static eu.galdarex.bgrouplibrary.tools.LocalizationManager.localizeWithArgs;

import java.util.List;

/** Dashboard tile whose texts depend on its type. */
public final class DashboardTile extends Tile {

    /**
     * Selects the branch in getTitle, getSubtitle and bind. Being final, a tile never changes
     * kind, and any value outside 0 to 7 takes bind's default branch.
     */
    public final int type;

    public DashboardTile(final String key, int type) {
        super(key);
        this.type = type;
    }

    @Override
    public String getTitle() {
        // Every type except 0 and 8 falls through the switch to Tile's own getTitle.
        switch (type) {
            case 0:
                // The title reads the key ending in _subtitle and the subtitle the key ending in
                // _title, the same pairing bind writes for these types, so both paths show
                // matching text.
                return localize("tile_login_content_subtitle").toString();
            case 8:
                return localize("tile_info_content_subtitle").toString();
        }
        return super.getTitle();
    }

    @Override
    public String getSubtitle() {
        switch (type) {
            case 0:
                return localize("tile_login_content_title").toString();
            case 8:
                return localize("tile_info_content_title").toString();
        }
        return super.getSubtitle();
    }

    @Override
    public final void bind(final Object result) {
        // Each branch casts result to its own class, so an object of another class throws
        // ClassCastException while null passes the cast; types 0 and 6 and the default branch
        // ignore result.
        switch (type) {
            case 0:
                // CASE: login tile
                subtitle = localize("tile_login_content_title").toString();
                title = localize("tile_login_content_subtitle").toString();
                break;
            case 1:
                // CASE: cost center tile
                final CostCenterManagement management = (CostCenterManagement) result;
                CostCenter costCenter = null;

                // GUARD: Make sure, as the management object could be null
                if (management != null) {

                    costCenter = management.getDefaultCostCenter();

                    if (costCenter != null) {

                        subtitle = costCenter.getName();
                        final StringBuilder builder = new StringBuilder();

                        // The title is built line by line: cost object name, then a newline and
                        // the purchase reason if its name is non-empty. Object A with reason B
                        // gives A, a newline, then B; reason B with no cost object gives a leading
                        // newline before B; neither gives an empty title.
                        final CostObject costObject = costCenter.getDefaultCostObject();
                        if (costObject != null) builder.append(costObject.getName());

                        final PurchaseReason purchaseReason =
                                management.getDefaultPurchaseReason();
                        if (purchaseReason != null
                                && StringUtils.isNotEmpty(purchaseReason.getName())) {
                            builder.append("\n");
                            builder.append(purchaseReason.getName());
                        }
                        title = builder.toString();
                    }
                }

                break;
            case 2:
                // service center tile
                final String companyPhone = (String) result;
                // The title is always replaced, but an empty phone keeps the previous subtitle.
                title = localize("tile_service_center_content_subtitle").toString();
                if (StringUtils.isNotEmpty(companyPhone)) {
                    subtitle = companyPhone;
                }
                break;
            case 3:
                // invoice tiles
                final InvoiceTileData invoiceTileData = (InvoiceTileData) result;
                // A missing invoice number counts as no invoice even when other fields are filled,
                // and both texts switch to localized placeholders; otherwise the title puts the
                // number above the formatted date.
                if (invoiceTileData != null && invoiceTileData.getInvoiceNumber() != null) {
                    subtitle = invoiceTileData.getInvoiceAmountFormatted();
                    title =
                            invoiceTileData.getInvoiceNumber()
                                    + "\n"
                                    + invoiceTileData.getInvoiceDateFormatted();
                } else {
                    subtitle = localize("invoice_no_invoices_yet").toString();
                    title = localize("invoice_no_invoices_lately").toString();
                }
                break;
            case 4:
                // order approval tile
                final ApprovalPreviewHolder holder = (ApprovalPreviewHolder) result;
                // If we have a holder with data
                if (holder != null) {
                    // Text changes only when the holder, its preview and a positive approval count
                    // are all present; a count of 0 keeps both fields as they were.
                    final OrderApprovalPreview preview = holder.preview;

                    // If the preview has any orders that still need to be approved
                    if (preview != null && preview.getOrderApprovalCount() > 0) {
                        this.subtitle =
                                localizeWithArgs(
                                                "tile_order_approval_content_title",
                                                preview.getOrderApprovalCount())
                                        .toString();
                        this.title =
                                localize("tile_order_approval_content_subtitle").toString();
                    }
                }
                break;
            case 5:
                // Hidden promotions are counted as new offers and shown promotions as offers;
                // nothing here runs when hasNoPromotions reports true.
                CrmPromotionData promotionData = (CrmPromotionData) result;
                if (!CrmPromotionKt.hasNoPromotions(promotionData)) {
                    Integer newOffersAmount =
                            CrmPromotionKt.countHiddenPromotions(promotionData);
                    Integer offersAmount =
                            CrmPromotionKt.countShownPromotions(promotionData);
                    // Worked cases: hidden 2 and shown 3 put 2 in the subtitle and 3 in the title;
                    // hidden 0 and shown 3 give the without-new-offers subtitle with 3 and an
                    // empty title; hidden 2 and shown 0 give an empty title; hidden null and shown
                    // 4 set only the subtitle; a null shown count changes neither field.
                    if (newOffersAmount != null && offersAmount != null) {
                        if (newOffersAmount > 0) {
                            subtitle =
                                    localizeWithArgs(
                                                    "offers_first_tile_content_title",
                                                    String.valueOf(newOffersAmount))
                                            .toString();
                            title =
                                    offersAmount > 0
                                            ? localizeWithArgs(
                                                            "offers_first_tile_content_subtitle",
                                                            String.valueOf(offersAmount))
                                                    .toString()
                                            : "";
                        } else {
                            subtitle =
                                    offersAmount > 0
                                            ? localizeWithArgs(
                                                            "offers_first_tile_content_title_without_new_offers",
                                                            String.valueOf(offersAmount))
                                                    .toString()
                                            : "";
                            title = "";
                        }
                    } else if (newOffersAmount == null && offersAmount != null) {
                        subtitle =
                                localizeWithArgs(
                                                "offers_first_tile_content_title_without_new_offers",
                                                String.valueOf(offersAmount))
                                        .toString();
                    }
                    CrmPromotionData.CrmPromotionWsDTO firstOrPromotion = null;
                    List<CrmPromotionData.CrmPromotionWsDTO> list;
                    // The assignment inside the condition keeps the list only when both data and
                    // list are non-null; the first promotion in MultiComparator(5) order is
                    // picked, and an empty list gives null.
                    if (promotionData != null && (list = promotionData.getPromotions()) != null) {
                        firstOrPromotion =
                                        CollectionUtils.firstOrNull(
                                                CollectionUtils.sortedWith(
                                                        list, new MultiComparator(5)));
                    }
                    if (firstOrPromotion != null) {
                        List<CrmPromotionData.CrmPromotionWsDTO.Entry> entries =
                                firstOrPromotion.getEntries();
                        // Every link of the entry and thumbnail chain is null-checked, so a
                        // promotion without entries or an entry without a thumbnail ends the chain
                        // without an exception.
                        CrmPromotionData.CrmPromotionWsDTO.Entry firstOrEntry =
                                entries != null
                                        ? CollectionUtils.firstOrNull(entries)
                                        : null;
                        CrmPromotionData.CrmPromotionWsDTO.Entry.Thumbnail t =
                                firstOrEntry != null ? firstOrEntry.getThumbnail() : null;
                        if (t != null) t.getMediumUrl();
                    }
                }
                break;
            case 6:
                // The abbreviation comes from NetPriceConfig with a null default, and the subtitle
                // joins the localized text and the abbreviation with a hyphen.
                final String abbreviation =
                        (String) NetPriceConfig.get("SALES_REP_ABBREVIATION", String.class, null);
                subtitle =
                        localize("tile_tss_mode_logout_title").toString()
                                + "-"
                                + abbreviation;
                title = localize("tile_tss_mode_logout_subtitle").toString();
                break;
            case 7:
                ReorderTileData reorderTileData = (ReorderTileData) result;
                // The title is always set, while items is replaced only for non-null data, so a
                // null result keeps the previous preview images.
                title = localize("tile_reorder_subtitle").toString();
                if (reorderTileData != null) {
                    items = reorderTileData.getPreviewImages();
                }
                break;
            default:
                // CASE: info tile
                subtitle = localize("tile_info_content_title").toString();
                title = localize("tile_info_content_subtitle").toString();
                break;
        }
    }
}
