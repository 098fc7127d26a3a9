/*
 * Keeps a planned order delivery date in shared preferences under the key PLANNED_ORDER_CACHE,
 * shows it in two text views and sends it to the backend for a cart. The localized placeholder
 * stands for "no date". value() returns it when nothing or an empty string is stored. save()
 * clears the key instead of storing it. transmitToBackend drops it before building the URL.
 * initViews greys out the value view or enables it by delivery mode, and the PUT request reports
 * errors through the LiveData it returns.
 */
package eu.galdarex.bgrouplibrary.data.plannedorder

import android.content.Context
import android.support.v4.media.session.ColumnIndexUtils
import android.view.View
import android.widget.TextView
import androidx.lifecycle.MutableLiveData
import app.cart.checkout.CurrentTime
import app.common.MainApplication
import app.core2.PreferencesStore
import app.core2.ServiceRepository
import api.ApiResult
import app.util2.AppUtils
import com.hybris.mobile.lib.http.error.ErrorList
import eu.galdarex.bgrouplibrary.R
import eu.galdarex.bgrouplibrary.data.order.DeliveryMode
import eu.galdarex.bgrouplibrary.repository.DataResult
import eu.galdarex.bgrouplibrary.repository.RepositoryError
import eu.galdarex.bgrouplibrary.repository.RequestState
import eu.galdarex.bgrouplibrary.repository.receivers.CachingReceiver
import eu.galdarex.bgrouplibrary.tools.LocalizationManager
import eu.galdarex.bgrouplibrary.tools.RequestParams
import org.joda.time.DateTime
import urls.UrlBuilder

class PlannedOrder(private val context: Context) {

    private val preferenceService: PreferencesStore by lazy {
        PreferencesStore(context)
    }
    /**
     * Localized once, on first access. Every placeholder check compares against this exact string,
     * so a language change after that is not seen by this instance.
     */
    val initPlannedOrderValue: String by lazy {
        LocalizationManager.localize("checkout_summary_planned_order_initial_value").toString()
    }

    // the initial placeholder value is not sent to the backend
    private fun getTransData(str: String?): String? {
        // Example: the placeholder yields null, which transmitToBackend turns into an empty path
        // segment. Any other string, even an empty one, passes through unchanged.
        return when (str) {
            initPlannedOrderValue -> null
            else -> str
        }
    }

    //region header view configuration
    private fun plannedOrderHeader(): String {
        return LocalizationManager.localize("checkout_summary_planned_order_header").toString()
    }
    //endregion

    fun initViews(headerTextView: View?, valueTextView: View?, deliveryMode: DeliveryMode?, clickListener: View.OnClickListener?) {
        if (valueTextView != null) {
            // This must come before the isClickable assignment below, because setOnClickListener
            // makes the view clickable. The later assignment is what leaves a disabled view
            // unclickable.
            valueTextView.setOnClickListener(clickListener)
        }
        var enablePlannedOrderView = shouldPlannedOrderViewEnabled(deliveryMode)
        // The color is resolved from the header view's context. With a null header it stays null
        // and no background is set, but the value view's clickability is still updated.
        val color = if (enablePlannedOrderView) {
            headerTextView?.context?.let {
                AppUtils.getColorInt(R.color.field_background_light_grey_color, it)
            }
        } else {
            headerTextView?.context?.let {
                AppUtils.getColorInt(R.color.cart_background_color, it)
            }
        }
        if (valueTextView != null) {
            valueTextView.isClickable = enablePlannedOrderView
        }
        if (color != null) {
            headerTextView?.setBackgroundColor(color)
        }
    }

    private fun shouldPlannedOrderViewEnabled(deliveryMode: DeliveryMode?): Boolean {
        // Depot delivery is always enabled; default and DPD modes depend on the
        // current time; null or other modes are disabled.
        return if (deliveryMode?.isDepotDelivery() == true) {
            true
        } else if (deliveryMode?.isDefault() == true || deliveryMode?.isDpd() == true) {
            val currentDateTime = CurrentTime.now()
            val todayHour = currentDateTime.hourOfDay
            if (todayHour < 24) {
                true
            } else {
                currentDateTime.monthOfYear != 12
            }
        } else false
    }

    //region reset value
    fun reset() {
        // Removing the key makes value() fall back to the placeholder.
        preferenceService.prefs.edit().remove("PLANNED_ORDER_CACHE").apply()
    }
    //endregion

    //region save value
    fun save(value: String?) {
        // Null is ignored and leaves the stored date unchanged.
        if (value != null) {
            if (value == initPlannedOrderValue) {
                reset()
            } else {
                preferenceService.saveValue(value, "PLANNED_ORDER_CACHE")
            }
        }
    }
    //endregion

    fun textValues(plannedOrderTitle: TextView, plannedOrderDate: TextView) {
        //set header
        plannedOrderTitle.text = plannedOrderHeader()

        //set value
        val dateString = value()
        // The placeholder is shown as is; only stored dates pass through ColumnIndexUtils.formatDate.
        val dateText = when (dateString) {
            initPlannedOrderValue -> dateString
            else -> ColumnIndexUtils.formatDate(context, dateString)
        }
        plannedOrderDate.text = dateText
    }

    fun transmitToBackend(deliveryDate: String?,
                          cartGuid: String?): MutableLiveData<DataResult<*>> {
        // A fresh LiveData is created for each call; the error handler below writes into it.
        val liveData = MutableLiveData<DataResult<*>>()
        val receiver = object : CachingReceiver(liveData) {
            override fun onError(errors: ErrorList?) {
            }

            // Only the first error in the list is reported, with code -1 and its message in both
            // the state and the PlannedOrderError. A missing or empty list leaves the LiveData
            // untouched.
            override fun onError(errors: ApiResult<*>?) {
                val errorList = errors?.error as ErrorList?
                val error = errorList?.errors?.firstOrNull()
                if (error != null) {
                    val props = PlannedOrderError(-1, error.message)
                    val state = RequestState.ofError(RepositoryError(-1,
                            error.message))
                    liveData.value = DataResult(state, props)
                }
            }
        }
        val transData = getTransData(deliveryDate)
        val userId = service.resolveUserId(null)
        // The date is the last path segment, after the user id and the cart guid; a null guid or
        // date becomes an empty string.
        service.sendRequest(
                receiver,
                RequestParams(15,
                        PlannedOrderError::class.java, ErrorList::class.java),
                false, null,
                UrlBuilder.buildUrlWithResource(service.context, service.localeSettings, R.string.path_cart_planned_order,
                        userId, (cartGuid ?: ""), transData ?: ""),
                null, null, "PUT", null, null)
        return liveData
    }

    //region get current value
    fun value(): String {
        var value = preferenceService.getSavedValue<String>("PLANNED_ORDER_CACHE")
        // Example: nothing stored gives the placeholder, an empty stored string also gives the
        // placeholder, and a stored date is returned as is.
        value = value ?: initPlannedOrderValue
        value = if (value == "") initPlannedOrderValue else value
        return value
    }
    //endregion

    private val service: ServiceRepository by lazy {
        // Resolved on first use in transmitToBackend, and throws if MainApplication.restClient is
        // still null at that point.
        MainApplication.restClient!!
    }

}
