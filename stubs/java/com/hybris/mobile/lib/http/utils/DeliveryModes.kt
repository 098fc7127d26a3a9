// Stand-in for the hybris mobile SDK's delivery-mode helpers used by the checkout (DPD and pickup grouping).
package com.hybris.mobile.lib.http.utils

import eu.galdarex.bgrouplibrary.data.order.DeliveryMode

fun DeliveryMode?.isDpdOrPickup(): Boolean = this != null && (isDpd || isPickup)

fun List<DeliveryMode>.containsDpdOrPickup(): Boolean = any { it.isDpdOrPickup() }

/** The mode's description, or its code when it has none (never its name, which a merged mode derives from this). */
val DeliveryMode.displayName: String
    get() = description?.takeIf { it.isNotBlank() } ?: code ?: ""
