package eu.galdarex.bgrouplibrary.repository

import android.content.Context

/**
 * Repository of the cart's gift campaign; its requests go through BaseRepository's services.
 */
class GiftCampaignRepository(context: Context) : BaseRepository(context) {

    companion object : SingletonHolder<GiftCampaignRepository, Context>(::GiftCampaignRepository)
}
