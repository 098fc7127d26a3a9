/*
 * Builds a promotion entry that carries only a gift's name, description and thumbnail URL, filling
 * every other field with empty or placeholder values.
 */
package eu.galdarex.bgrouplibrary.repository

import eu.galdarex.bgrouplibrary.data.marketing.promotion.CrmPromotionData.CrmPromotionWsDTO

/**
 * A null name or description becomes an empty string; a thumbnail with a null or empty url becomes
 * an all-empty Thumbnail, otherwise only its url is kept.
 */
class GiftArticleEntryData(name: String?, description: String?, thumbnail: CrmPromotionWsDTO.Entry.Thumbnail?) :
    CrmPromotionWsDTO.Entry(
        CrmPromotionWsDTO.Entry.BasePrice("", "", 0.0),
        name ?: "",
        CrmPromotionWsDTO.Entry.Material(false, "", "", -1, -1),
        "",
        description ?: "",
        CrmPromotionWsDTO.Entry.Number("", "", ""),
        false,
        -1,
        false,
        if (thumbnail?.url.isNullOrEmpty()) CrmPromotionWsDTO.Entry.Thumbnail(
            "",
            "",
            "",
            "",
            ""
        ) else CrmPromotionWsDTO.Entry.Thumbnail("", "", "", "", thumbnail!!.url),
        CrmPromotionWsDTO.Entry.TotalPrice("", "", 0.0),
        "",
        emptyList(),
        ""
    )
