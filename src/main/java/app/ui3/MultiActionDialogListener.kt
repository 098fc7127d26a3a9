/*
 * Dialog button listener that casts its untyped constructor arguments according to kind. Kind 0
 * passes four strings to a sign-in, and kind 1 starts price observation for order items on an
 * order detail screen. Each argument must already hold the type its branch casts to, or the cast
 * throws.
 */
package app.ui3

import android.content.DialogInterface
import app.order.DeferredLookup
import app.scanner.ScanResponseCallback
import eu.galdarex.bgrouplibrary.activities.order.detail.OrderDetailActivity
import eu.galdarex.bgrouplibrary.data.order.CartModificationList
import eu.galdarex.bgrouplibrary.fragments.CCLoginFragment
import eu.galdarex.bgrouplibrary.repository.DataResult
import java.io.Serializable

class MultiActionDialogListener(
	val holder: Any,
	val context: Any,
	val data: Serializable,
	val callback: Serializable,
	val extra: Any,
	val kind: Int
) : DialogInterface.OnClickListener {
	override fun onClick(dialog: DialogInterface?, id: Int) {
		// Any kind other than 0 or 1 does nothing on click.
		when (kind) {
			0 -> ((holder as ScanResponseCallback).data as CCLoginFragment).signIn(
				context as String,
				data as String,
				callback as String,
				extra as String
			)
			
			1 -> {
				val scannedEans = holder as ArrayList<String>
				val activity = context as OrderDetailActivity
				val orderItems = data as ArrayList<Any>
				val callback = callback as DeferredLookup

				// With no scanned codes the original order items are priced; otherwise only
				// modification entries that carry a product are.
				if (scannedEans.isEmpty()) activity.observeItemPrices(
					orderItems,
					callback
				)
				else {
					// A null result gives an empty list, so observation still runs with nothing to
					// price.
					val orders = (extra as DataResult<CartModificationList>).data

					val items = ArrayList<Any>()
					(orders?.cartModifications ?: emptyList()).forEach {
						if (it.entry?.product != null) items.add(it.entry)
					}
					activity.observeItemPrices(items, callback)
				}
			}
		}
	}
}
