/*
 * Serves as one dialog click handler for many screens. `kind` picks the action, and `first` and
 * `second` are cast to the types that action expects, so a mismatched pairing fails with a
 * ClassCastException only when the button is clicked. Most branches delegate to the activity,
 * fragment or repository passed in. Kind 8 also builds and sends an address DELETE request and
 * watches its result through LiveData.
 */
package app.ui4

import android.app.ProgressDialog
import android.content.Context
import android.content.DialogInterface
import android.view.View
import android.widget.EditText
import androidx.lifecycle.MutableLiveData
import app.callbacks2.ActionLambda
import app.common.ViewUtils
import app.handlers2.DelegatingCallback
import app.listeners.ClickRouter
import app.ui3.FunctionObserver
import app.util3.CommonUtils
import com.hybris.mobile.lib.http.error.ErrorList
import eu.galdarex.bgrouplibrary.R
import eu.galdarex.bgrouplibrary.activities.BaseActivity
import eu.galdarex.bgrouplibrary.activities.address.AddressCallbackAction
import eu.galdarex.bgrouplibrary.activities.address.DeliveryAddressesActivity
import eu.galdarex.bgrouplibrary.activities.subscription.SubscriptionDetailsActivity
import eu.galdarex.bgrouplibrary.data.SecurityMeasures
import eu.galdarex.bgrouplibrary.data.company.SalesCompany
import eu.galdarex.bgrouplibrary.data.db.ScanProductCountEntry
import eu.galdarex.bgrouplibrary.data.subscription.SubscriptionInterval
import eu.galdarex.bgrouplibrary.data.user.Address
import eu.galdarex.bgrouplibrary.data.user.User
import eu.galdarex.bgrouplibrary.database.Database
import eu.galdarex.bgrouplibrary.fragments.checkout.EditPickupAddressFragment
import eu.galdarex.bgrouplibrary.fragments.checkout.ShippingFragment
import eu.galdarex.bgrouplibrary.fragments.checkout.cart.CartFragment
import eu.galdarex.bgrouplibrary.fragments.scanreport.ScannerMostScannedFragment
import eu.galdarex.bgrouplibrary.repository.ClearCacheCallback
import eu.galdarex.bgrouplibrary.repository.CompanyRepository
import eu.galdarex.bgrouplibrary.repository.DataResult
import eu.galdarex.bgrouplibrary.repository.ScanRepository
import eu.galdarex.bgrouplibrary.tools.ItemSelectListener
import eu.galdarex.bgrouplibrary.tools.LocalizationManager
import eu.galdarex.bgrouplibrary.tools.DialogOption
import eu.galdarex.bgrouplibrary.tools.RequestParams

class DialogClickListener(
    private val kind: Int,
    private val first: Any?,
    private val second: Any?
) : DialogInterface.OnClickListener {
    // `kind` selects which dialog action runs; `first` and `second` carry its inputs
    override fun onClick(dialog: DialogInterface?, which: Int) {
        when (kind) {
            // Measures are saved first, then putMeasures replaces the user's entry with a new
            // default SecurityMeasures, and only then is the logout dialog shown.
            0 -> {
                val baseActivity1 = first as BaseActivity
                val securityMeasuresRepository = baseActivity1.securityMeasuresRepository
                val user = second as User
                securityMeasuresRepository.saveMeasures(baseActivity1, user)
                securityMeasuresRepository.putMeasures(user, SecurityMeasures())
                baseActivity1.showLogoutDialog(true)
            }
            1 -> {
                val pickupFragment = first as EditPickupAddressFragment
                val context1 = second as Context
                // Hands the original dialog and button index to the fragment's static confirm
                // handler.
                EditPickupAddressFragment.onConfirmClick(pickupFragment, context1, dialog, which)
            }
            2 -> {
                // `first` must be a ClickRouter whose target is a ShippingFragment, and `second`
                // must be the clicked View.
                val shippingFragment = (first as ClickRouter).target as ShippingFragment
                shippingFragment.editPickupAddressClickListener.onClick(second as View)
            }
            3 -> {
                val cartFragment = first as CartFragment
                // This cast is unchecked: the element type is not verified at runtime, so a list
                // of the wrong type fails only when its items are read.
                val itemIds = second as ArrayList<Int>
                CartFragment.confirmDeleteCart(cartFragment, itemIds, dialog, which)
            }
            4 -> {
                val scannerFragment = (first as DelegatingCallback).target as ScannerMostScannedFragment
                val repository = ScanRepository.getInstance(scannerFragment.context)
                val company = CompanyRepository.getInstance(scannerFragment.context).getCompany()
                val user = scannerFragment.user
                val scanProductCountEntry = second as ScanProductCountEntry
                val productId = scanProductCountEntry.eancode
                val currentCompany = SalesCompany.getCompanyValue(company)
                val userId = ScanRepository.getUserId(user)
                // `!!` throws if ScanRepository.getInstance returned null for this context.
                val database = repository!!.database
                // The entry is identified by company value, user id and EAN code, and the database
                // work runs through Database.execute.
                Database.execute(database, ActionLambda(database, currentCompany, userId, productId, 0))
            }
            5 -> {
                val subscriptionActivity = first as SubscriptionDetailsActivity
                // Kinds 5 to 7 dismiss before updating, and `!!` requires a non-null dialog.
                dialog!!.dismiss()
                val address = second as Address
                subscriptionActivity.updateAddress(address)
            }
            6 -> {
                val subscriptionActivity = first as SubscriptionDetailsActivity
                dialog!!.dismiss()
                val subscriptionInterval = second as SubscriptionInterval
                subscriptionActivity.updateInterval(subscriptionInterval)
            }
            7 -> {
                val subscriptionActivity = first as SubscriptionDetailsActivity
                dialog!!.dismiss()
                val tag = second as String
                subscriptionActivity.updateName(tag)
            }
            8 -> {
                val addressesActivity = first as DeliveryAddressesActivity
                val context3 = addressesActivity
                // Indeterminate and not cancelable, so the user cannot dismiss it while the DELETE
                // runs; AddressCallbackAction receives it below.
                val progressDialog = ProgressDialog(addressesActivity)
                progressDialog.setCancelable(false)
                progressDialog.setIndeterminate(true)
                val message = LocalizationManager.localize("common_loading")
                progressDialog.setMessage(message!!.toString())
                progressDialog.show()
                val repository = addressesActivity.addressRepository
                // ClearCacheCallback fills this LiveData with the request outcome.
                val success = MutableLiveData<DataResult<ErrorList?>>()
                val callBack = ClearCacheCallback(repository, success)
                val address_id = (second as Address).id
                val apiClient = repository.apiClient
                // Fills the path_address placeholders in order: first the resolved user id, then
                // the address id.
                val format = arrayOf<Any?>(
                    apiClient.resolveUserId(null), address_id
                )
                val url_6 =
                    CommonUtils.buildUrlWithResource(apiClient.context, apiClient.tenantConfig, R.string.path_address, *format)
                // The request method is DELETE; 15 and the Void and ErrorList classes are passed
                // into RequestParams as they stand.
                apiClient.sendRequest(callBack, RequestParams(
                    15,
                    Void::class.java, ErrorList::class.java
                ), false, null, url_6, null, null, "DELETE", null, null)
                val callbackAction = AddressCallbackAction(0, progressDialog, addressesActivity)
                // Observing only after the request was sent is enough, because LiveData hands its
                // latest value to a newly active observer. With the activity as lifecycle owner,
                // delivery stops once the activity is destroyed.
                success.observe(
                    context3,
                    FunctionObserver(21) { callbackAction(it) }
                )
            }
            else -> {
                // Any kind above 8 lands here.
                val input_0 = first as EditText
                // The keyboard is hidden before the text is read and forwarded.
                ViewUtils.hideKeyboardFor(input_0)
                val input_1 = input_0.text.toString()
                // The typed text is reported under the fixed id "id.textinput".
                val option = DialogOption("id.textinput", input_1)
                val selectListener = second as ItemSelectListener
                selectListener.onItemSelected(option)
            }
        }
    }
}
