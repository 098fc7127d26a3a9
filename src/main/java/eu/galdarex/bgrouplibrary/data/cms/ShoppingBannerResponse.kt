package eu.galdarex.bgrouplibrary.data.cms

import com.google.gson.annotations.SerializedName

/**
 * Null when the bannerComponents key is absent from the JSON.
 */
data class ShoppingBannerResponse(

    /**
     * A List containing all banner images for each view of the product shopping and a single
     * preview image (thumnail) for the displayed banner
     */
    @SerializedName("bannerComponents")
    val bannerComponents: List<BannerComponent>?
)
