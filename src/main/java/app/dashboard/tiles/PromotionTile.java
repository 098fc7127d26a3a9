/*
 * Sets the tile title to the validity text of the first promotion, after sorting with
 * MultiComparator(5), when the bound promotion data is not empty.
 */
package app.dashboard.tiles;

import app.consent.MultiComparator;

import eu.galdarex.bgrouplibrary.data.marketing.promotion.CrmPromotionData;

import app.cart.checkout.CrmPromotionKt;
import collections.CollectionUtils;

import java.util.List;

    public final class PromotionTile extends Tile {
        @Override
        public final void bind(Object data) {
            CrmPromotionData promotionData = (CrmPromotionData) data;
            // When hasNoPromotions reports none, the tile text is left as it was.
            if (!CrmPromotionKt.hasNoPromotions(promotionData)) {
                Integer hiddenCount = CrmPromotionKt.countHiddenPromotions(promotionData);
                Integer shownCount = CrmPromotionKt.countShownPromotions(promotionData);
                // The title is set only if at least one of the hidden or shown counts is non-null;
                // otherwise the previous title remains.
                if (hiddenCount != null || shownCount != null) {
                    // Null data or a null promotion list passes null to getValidityText.
                    title = CrmPromotionKt.getValidityText(promotionData != null && promotionData.getPromotions() != null
                        ? CollectionUtils
                        .firstOrNull(CollectionUtils.sortedWith(promotionData.getPromotions(),
                            new MultiComparator(5)))
                        : null);
                }
                // The same sort and first-element pick is repeated here to reach the first entry's
                // thumbnail. Each step stops quietly on null.
                CrmPromotionData.CrmPromotionWsDTO promotion2 = promotionData != null && promotionData.getPromotions() != null
                    ? CollectionUtils
                    .firstOrNull(CollectionUtils.sortedWith(promotionData.getPromotions(),
                        new MultiComparator(5)))
                    : null;
                if (promotion2 != null) {
                    List entries = promotion2.getEntries();
                    if (entries != null) {
                        CrmPromotionData.CrmPromotionWsDTO.Entry entry = (CrmPromotionData.CrmPromotionWsDTO.Entry) CollectionUtils.firstOrNull(entries);
                        if (entry != null) {
                            CrmPromotionData.CrmPromotionWsDTO.Entry.Thumbnail thumbnail = entry.getThumbnail();
                            if (thumbnail != null) {
                                thumbnail.getMediumUrl();
                            }
                        }
                    }
                }
            }
        }

        public PromotionTile(String caption) {
            super(caption);
        }
    }
