/*
 * Holds one marketing campaign's display data as an immutable value with generated equals, copy
 * and Java serialization.
 */
package eu.galdarex.bgrouplibrary.data.marketing

import eu.galdarex.bgrouplibrary.data.product.Product
import java.io.Serializable

/**
 * Serializing fails at runtime unless the article, backgroundColor and directAppLink values are
 * Serializable too.
 */
data class MarketingCampaignData(
    val uid: String,
    val title: String,
    val subtitle: String?,
    val description: String?,
    val searchPhrase: String,
    val article: Product?,
    val image: String,
    val categoryId: String?,
    val pageId: String?,
    val buttonText: String?,
    val backgroundColor: MarketingCampaignBackgroundColor,
    val directAppLink: MarketingCampaignDirectAppLink
) : Serializable
