/*
 * Error carrying a numeric code with its message; planned order failures use -1.
 */
package eu.galdarex.bgrouplibrary.data.plannedorder

import com.hybris.mobile.lib.http.error.Error

class PlannedOrderError(val code: Int, message: String) : Error(message)
