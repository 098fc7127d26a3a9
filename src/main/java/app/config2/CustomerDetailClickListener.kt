/*
 * Handles clicks on the customer detail screen, with action picking the task. Action 0 sends the
 * customer's cart to the server, action 1 opens the scanner after a camera permission check, and
 * any other value opens a rename dialog. The save path shows the progress indicator and passes the
 * server result to CustomerDetailCallback kind 2, which hides the indicator again.
 */
package app.config2

import android.Manifest
import android.view.View
import account.NetPriceConfig
import androidx.core.content.ContextCompat
import app.support.DecoderSupport
import app.ui3.FunctionObserver
import app.view.util.setVisible
import eu.galdarex.bgrouplibrary.activities.tss.CustomerDetailListActivity
import eu.galdarex.bgrouplibrary.network.retrofit.CartItem
import eu.galdarex.bgrouplibrary.network.retrofit.SaveCartRequestBody
import eu.galdarex.bgrouplibrary.repository.CustomerRepository

class CustomerDetailClickListener(
    private val activity: CustomerDetailListActivity,
    private val action: Int
) : View.OnClickListener {
    override fun onClick(v: View) {
        when (action) {
            0 -> {
                val name = activity.customerProducts?.customer?.name
                // If the customer name is missing or blank, nothing is sent and no progress
                // indicator appears.
                if (name != null && name.isNotBlank()) {
                    activity.progressIndicator.setVisible()
                    val customerName = activity.customerProducts!!.customer.name
                    val comment = activity.customerProducts?.customer?.comment
                    // Only entries with a resolved product can be sent as cart items.
                    val items = activity.customerProducts?.products
                        ?.filter { it.product != null }
                        ?.map { CartItem(it.product!!.code!!, it.scanEntry.amount) }
                        ?: emptyList()
                    // The sales rep abbreviation is read from NetPriceConfig, with an empty string
                    // passed as the default value.
                    val body = SaveCartRequestBody(customerName, comment, NetPriceConfig.get("SALES_REP_ABBREVIATION", String::class.java, "") as String, items)
                    CustomerRepository.getInstance(activity).saveCart(body)
                        .observe(activity, FunctionObserver(0, CustomerDetailCallback(activity, 2)))
                }
            }
            1 -> {
                // Any result other than 0 (PERMISSION_GRANTED) asks for the permission instead of
                // opening the scanner.
                if (ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA) != 0) {
                    activity.showPermissionDialog()
                } else {
                    activity.permissionGranted = true
                    activity.openScanFragment()
                }
            }
            else -> {
                val customerProducts = activity.customerProducts
                if (customerProducts != null) {
                    // The dialog is prefilled with the current name, and only a result keyed
                    // id.textinput is passed on as the new name.
                    DecoderSupport.showTextInputDialog(
                        activity,
                        "tss_mode_create_article_list_alert_title",
                        customerProducts.customer.name,
                        { option -> if (option.key == "id.textinput") activity.onArticleListNameEntered(customerProducts, option.value) }
                    )
                }
            }
        }
    }
}
