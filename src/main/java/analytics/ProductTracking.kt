package analytics

import eu.galdarex.bgrouplibrary.data.order.OrderEntry
import eu.galdarex.bgrouplibrary.data.product.Product
import eu.galdarex.bgrouplibrary.tools.TrackingManager
import imageutil.DefaultScheduler

/** The analytics item of this product; a missing product gives the fallback item. */
fun Product?.productOf(): TrackingManager.Product = DefaultScheduler.toTrackingProduct(this)

/** The analytics item of this entry's product, with the entry's quantity and base price. */
fun OrderEntry?.productOfEntry(): TrackingManager.Product = DefaultScheduler.toTrackingProduct(this)
