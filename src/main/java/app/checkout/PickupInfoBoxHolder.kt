package app.checkout

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.addresses.adapter.BaseItemViewHolder
import eu.galdarex.bgrouplibrary.R

/**
 * The views of a pickup point, in its list row or in the map's info box: name, street, town,
 * marker, price, distance and the container that marks the chosen point.
 */
class PickupInfoBoxHolder(view: View) : BaseItemViewHolder(view) {
    val nameView: TextView = view.findViewById(R.id.pickup_info_name)
    val streetView: TextView = view.findViewById(R.id.pickup_info_street)
    val cityView: TextView = view.findViewById(R.id.pickup_info_city)
    val iconView: ImageView = view.findViewById(R.id.pickup_info_icon)
    val priceView: TextView = view.findViewById(R.id.pickup_info_price)
    val distanceView: TextView = view.findViewById(R.id.pickup_info_distance)
    val containerView: View = view.findViewById(R.id.pickup_info_container)
}
