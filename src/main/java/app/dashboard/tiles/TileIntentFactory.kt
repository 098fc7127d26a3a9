/*
 * Maps a numeric kind, fixed at construction, to the Intent a dashboard tile launches, by
 * overriding AppUtils members. Kinds 0 and 2 to 8 each open one library activity, kind 1 opens the
 * dialer for a phone string, and any other kind yields no intent. statusCode is 0 for kinds 0 and
 * 2 to 8 and -1 otherwise, and deviceId is an empty string for kind 7 and null otherwise. accepts
 * returns false for every kind. Each numbered branch first casts data to the type that kind
 * expects, so a non-null value of another type throws ClassCastException.
 */
package app.dashboard.tiles

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.net.Uri
import app.common.MainApplication
import app.util2.AppUtils
import eu.galdarex.bgrouplibrary.activities.chemical.ChemicalListActivity
import eu.galdarex.bgrouplibrary.activities.invoices.InvoiceListActivity
import eu.galdarex.bgrouplibrary.activities.offers.PromotionListActivity
import eu.galdarex.bgrouplibrary.activities.reorder.ReorderProductActivity
import eu.galdarex.bgrouplibrary.activities.ssp.CustomerServiceActivity
import eu.galdarex.bgrouplibrary.activities.ssp.SalesRepActivity
import eu.galdarex.bgrouplibrary.activities.subscription.SubscriptionActivity
import eu.galdarex.bgrouplibrary.activities.tss.CustomerTSSListActivity
import eu.galdarex.bgrouplibrary.data.chemical.ChemicalProductsCount
import eu.galdarex.bgrouplibrary.data.invoice.InvoiceTileData
import eu.galdarex.bgrouplibrary.data.marketing.promotion.CrmPromotionData
import eu.galdarex.bgrouplibrary.data.order.ReorderTileData
import eu.galdarex.bgrouplibrary.data.ssp.CustomerServiceData
import eu.galdarex.bgrouplibrary.data.ssp.SalesRepData
import eu.galdarex.bgrouplibrary.data.subscription.SubscriptionPreviewData

class TileIntentFactory(private val kind: Int) : AppUtils() {
    override val statusCode: Int
        get() {
            // Kind 1, the dialer, reports -1 like unknown kinds; for example, kind 4 gives 0 while
            // kind 1 and kind 9 both give -1.
            when (kind) {
                1 -> {
                    return -1
                }
                0, 2, 3, 4, 5, 6, 7, 8 -> {
                    return 0
                }
                else -> {
                    return -1
                }
            }
        }

    override val deviceId: String?
        get() {
            when (kind) {
                // Kind 7 is the only kind whose deviceId is non-null, and it is an empty string.
                7 -> {
                    return ""
                }
                else -> {
                    return null
                }
            }
        }

    /**
     * No kind accepts data, but the casts still run first, so a wrongly typed non-null value
     * throws instead of returning false.
     */
    override fun accepts(data: Any?): Boolean {
        when (kind) {
            0 -> {
                val d = data as ChemicalProductsCount?
                return false
            }
            1 -> {
                val d = data as String?
                return false
            }
            2 -> {
                val d = data as CrmPromotionData?
                return false
            }
            3 -> {
                val d = data as CustomerServiceData?
                return false
            }
            4 -> {
                val d = data as InvoiceTileData?
                return false
            }
            5 -> {
                val d = data as SubscriptionPreviewData?
                return false
            }
            6 -> {
                val d = data as List<*>?
                return false
            }
            7 -> {
                val d = data as SalesRepData?
                return false
            }
            8 -> {
                val d = data as ReorderTileData?
                return false
            }
            else -> {
                return false
            }
        }
    }

    override fun createIntent(context: Context, data: Any?): Intent? {
        when (kind) {
            0 -> {
                val d = data as ChemicalProductsCount?
                val packageName = context.packageName
                val className =
                    "eu.galdarex.bgrouplibrary.activities.chemical.ChemicalListActivity"
                // The activity is addressed by class name within the app's own package
                val intent = Intent()
                // This intent has no class set from a context; setComponent alone decides which
                // activity starts.
                val cn = ComponentName(packageName, className)
                intent.setComponent(cn)
                return intent
            }
            1 -> {
                val phone = data as String?
                var numberUri = "tel:"
                numberUri += phone ?: ""
                // ACTION_DIAL only opens the dialer with the number filled in and does not place
                // the call.
                return Intent(Intent.ACTION_DIAL, Uri.parse(numberUri))
            }
            2 -> {
                val d = data as CrmPromotionData?
                return Intent(context, PromotionListActivity::class.java)
            }
            3 -> {
                val d = data as CustomerServiceData?
                return Intent(context, CustomerServiceActivity::class.java)
            }
            4 -> {
                val d = data as InvoiceTileData?
                return Intent(context, InvoiceListActivity::class.java)
            }
            5 -> {
                val d = data as SubscriptionPreviewData?
                val cls = MainApplication.appInstance.javaClass
                return Intent(context, SubscriptionActivity::class.java)
            }
            6 -> {
                val d = data as List<*>?
                val s = CustomerTSSListActivity.UNSET_VALUE
                return Intent(context, CustomerTSSListActivity::class.java)
            }
            7 -> {
                val d = data as SalesRepData?
                return Intent(context, SalesRepActivity::class.java)
            }
            8 -> {
                val d = data as ReorderTileData?
                val show = ReorderProductActivity.DEFAULT_MODE
                return Intent(context, ReorderProductActivity::class.java)
            }
            else -> {
                // Kinds outside 0 to 8 create no intent, which matches their statusCode of -1.
                return null
            }
        }
    }
}
