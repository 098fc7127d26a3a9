/*
 * A holder for a gift campaign row. It exposes the campaign layout, which is found once at
 * creation.
 */
package app.orderapproval.adapter

import android.view.View
import recycler.BaseViewHolder
import eu.galdarex.bgrouplibrary.R
import eu.galdarex.bgrouplibrary.views.GiftCampaignLayout

class GiftCampaignViewHolder(view: View) : BaseViewHolder(view) {

    val campaignLayout: GiftCampaignLayout = view.findViewById(R.id.giftCampaignLayout)
}
