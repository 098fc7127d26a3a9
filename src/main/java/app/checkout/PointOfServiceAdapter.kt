/*
 * Binds PointOfService items into PickupInfoBoxHolder rows inflated from item_point_of_service,
 * with the selection and the location kept as mutable adapter state. onBindViewHolder fills in the
 * name and address and marks the icon of the selected point. It then hands price, distance and
 * container to EditPickupAddressFragment.adjustPriceAndAccept, with the fragment's dpdCosts and
 * profiPointCosts. A row tap changes that state and calls refresh.
 */
package app.checkout

import android.content.Context
import android.location.Location
import android.view.LayoutInflater
import android.view.ViewGroup
import app.addresses.adapter.BaseItemViewHolder
import app.addresses.adapter.EmptyItemListener
import app.addresses.adapter.ItemAdapter
import eu.galdarex.bgrouplibrary.R
import eu.galdarex.bgrouplibrary.data.store.PointOfService
import eu.galdarex.bgrouplibrary.fragments.checkout.EditPickupAddressFragment
import recycler.BaseViewHolder

/**
 * Lists the pickup points. A tap chooses a point (selectedService); each row shows its distance
 * from userLocation, or its price, as EditPickupAddressFragment.adjustPriceAndAccept decides.
 * pendingService is a choice not yet confirmed, gpsGranted whether the list follows the location.
 */
class PointOfServiceAdapter(
    private val fragment: EditPickupAddressFragment,
    context: Context?,
    private val listener: PointOfServiceSelectionListener?
) : ItemAdapter(context, EmptyItemListener()) {
    var startedFromProductDetail = false
    var userLocation: Location? = null
    var selectedService: PointOfService? = null
    var pendingService: PointOfService? = null
    var gpsGranted = false

    @Suppress("UNCHECKED_CAST")
    val pointOfServices: List<PointOfService>
        get() = items as List<PointOfService>

    override fun createItemViewHolder(viewGroup: ViewGroup, i: Int): BaseItemViewHolder =
        PickupInfoBoxHolder(LayoutInflater.from(viewGroup.context).inflate(R.layout.item_point_of_service, viewGroup, false))

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        val infoBox = holder as PickupInfoBoxHolder
        val pos = getItem(position) as PointOfService
        infoBox.nameView.text = pos.displayName
        infoBox.streetView.text = pos.address?.streetAndNumber
        // A null address leaves the town line null; otherwise postal code and town are joined with
        // one space, as 10115 and Berlin give "10115 Berlin".
        infoBox.cityView.text = pos.address?.let { it.postalCode + " " + it.town }
        infoBox.iconView.isSelected = pos == selectedService
        EditPickupAddressFragment.adjustPriceAndAccept(infoBox, pos, selectedService, fragment.dpdCosts, fragment.profiPointCosts, userLocation)
        infoBox.itemView.setOnClickListener {
            selectedService = pos
            // Choosing a row directly drops any pending, unconfirmed choice, so only
            // selectedService stays set.
            pendingService = null
            refresh()
        }
    }
}
