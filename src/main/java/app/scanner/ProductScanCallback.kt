package app.scanner

import android.app.Activity
import android.content.Intent
import androidx.fragment.app.Fragment
import app.common.FragmentErrorReceiver
import api.ApiResult
import eu.galdarex.bgrouplibrary.data.product.Product
import eu.galdarex.bgrouplibrary.fragments.scanner.DataSheetScanFragment

/**
 * Handles product lookups for DataSheetScanFragment. Both modes share the fragment and the error
 * path.
 */
class ProductScanCallback(
    private val fragment: DataSheetScanFragment,
    private val barcode: String,
    private val mode: Int
) : FragmentErrorReceiver() {

    override fun getFragment(): Fragment = when (mode) {
        0 -> fragment
        else -> fragment
    }

    /** An unknown code is answered with an HTTP error and shows its own message (onErrorHandled), so no server-error dialog. */
    override fun onServerError() {}

    override fun onErrorHandled(result: ApiResult<*>?) {
        when (mode) {
            0 -> {
                // On error, the scanned barcode is shown and scanning restarts after a delay of
                // 2000.
                fragment.showBinde(null, null, barcode)
                fragment.startScanningDelayed(2000)
            }
            else -> {
                fragment.showBinde(null, null, barcode)
                fragment.startScanningDelayed(2000)
            }
        }
    }

    override fun onResponseReceived(result: ApiResult<*>?) {
        when (mode) {
            0 -> {
                // A null result throws here, although the product itself may be null.
                val product = result!!.data as Product?
                if (fragment.isChemicalScan) {
                    val activity = fragment.activity
                    // A detached fragment has no activity, in which case the result is dropped.
                    if (activity != null) {
                        val returnIntent = Intent()
                        // A chemical scan returns the article number, which the chemical list
                        // searches, and the name to the calling activity and closes it. The
                        // extras are null when no product came back.
                        returnIntent.putExtra("PRODUCT_CODE", product?.articleId)
                        returnIntent.putExtra("PRODUCT_NAME", product?.name)
                        activity.setResult(Activity.RESULT_OK, returnIntent)
                        activity.finish()
                    }
                } else {
                    // Throws NullPointerException if no product came back.
                    fragment.showProductDocuments(product!!)
                }
            }
            else -> {
                // A null product throws on this cast.
                val product = result!!.data as Product
                fragment.showProductDocuments(product)
            }
        }
    }
}
