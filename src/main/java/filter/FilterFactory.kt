/*
 * Packs a target object and an integer selector into one no-argument function. Each selector makes
 * invoke build, fetch or trigger something different: adapters, view models, storage helpers, a
 * cart view model parsed from intent extras, or a change in view visibility. Every branch casts
 * value to the single class it expects, so a mismatched pair fails with a cast exception only when
 * invoked. Branches that act rather than build return Unit. Selectors with no branch of their own
 * (3, 4, 7, 11, 12, 15, 23, 27, anything above 28 or below 0) fall to the last branch, which
 * expects an ObjectHolder.
 */
package filter

import address.SameDayItemViewHolder
import adapters.ArticleListAdapter
import adapters.CustomerListAdapter
import android.app.Activity
import android.content.Context
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import app.address.adapter.CallbackAdapter
import app.cart.CartScreenViewModel
import app.cart.helpers.BundleUtils
import app.common.MainApplication
import app.coroutines.CoroutineLauncher
import app.document.download.CmDocumentDownloader
import app.extras.ObjectHolder
import app.image2.RetrieverProvider
import app.ui3.GenderAdapter as ListBackedAdapter
import adapters.DeliveriesAdapter
import app.remote.fetch.RepositoryViewModel
import androidx.room.SharedSQLiteStatement
import app.scanner.ScanTimer
import ssp.SspViewModel
import com.google.gson.reflect.TypeToken
import eu.galdarex.bgrouplibrary.R
import eu.galdarex.bgrouplibrary.data.order.SameDayDeliveryStockData
import app.config2.CustomerTSSListCallback
import app.view.util.ViewHelpers
import app.viewmodel.UserDataViewModel
import com.bumptech.glide.manager.RequestManagerRetriever
import com.google.gson.Gson
import consent.ConsentCallbackAdapter
import consent.ConsentViewModel
import eu.galdarex.bgrouplibrary.activities.address.BaseAddressActivity
import eu.galdarex.bgrouplibrary.activities.newfeatures.NewFeaturesActivity
import eu.galdarex.bgrouplibrary.activities.newsletter.NewsletterActivity
import eu.galdarex.bgrouplibrary.activities.order.OrderTrackingActivity
import eu.galdarex.bgrouplibrary.activities.order.PlannedOrderDateFilteringActivity
import eu.galdarex.bgrouplibrary.activities.scanner.InventoryScannerDetailActivity
import eu.galdarex.bgrouplibrary.activities.ssp.CustomerServiceActivity
import eu.galdarex.bgrouplibrary.activities.tss.CustomerDetailListActivity
import eu.galdarex.bgrouplibrary.activities.tss.CustomerTSSListActivity
import eu.galdarex.bgrouplibrary.activities.user.AccountOneTimePasswordActivity
import eu.galdarex.bgrouplibrary.activities.userconsent.UserConsentActivity
import eu.galdarex.bgrouplibrary.data.order.SameDayDeliveryData
import eu.galdarex.bgrouplibrary.data.plannedorder.PlannedOrder
import eu.galdarex.bgrouplibrary.data.product.Product
import eu.galdarex.bgrouplibrary.data.user.Address
import eu.galdarex.bgrouplibrary.data.userconsent.ConsentLanguageChangeStatus
import eu.galdarex.bgrouplibrary.data.Gender
import eu.galdarex.bgrouplibrary.fragments.filter.FilterFragment
import eu.galdarex.bgrouplibrary.fragments.login.TwoFactorCodeDialogFragment
import eu.galdarex.bgrouplibrary.fragments.tss.TssScanFragment
import eu.galdarex.bgrouplibrary.repository.LicenceRepository
import eu.galdarex.bgrouplibrary.repository.PromotionRepository
import eu.galdarex.bgrouplibrary.repository.SecureMediaRequester
import eu.galdarex.bgrouplibrary.tools.storage.PromotionStorage
import helpers.extractLabels
import java.io.File
import java.lang.reflect.Type
import kotlin.jvm.internal.Lambda

/**
 * Creates one of several objects, chosen by [type], from the given [value].
 */
class FilterFactory(val value: Any?, val type: Int) : Lambda<Any?>(0), Function0<Any?> {

    /**
     * Fixes the selector at 13, the branch that reads the timer's pending request.
     */
    constructor(timer: ScanTimer, delay: Long) : this(timer as Any?, 13)

    /**
     * Most branches build a new object on each call, so a caller that needs one instance must keep
     * the result. Branch 25 instead gets the ConsentViewModel that ViewModelProvider already
     * stores for that activity, creating it only once.
     */
    override fun invoke(): Any? {
        when (type) {
            0 -> {
                val that = value as FilterFragment<*, *>
                return FilterAdapter(that)
            }
            1 -> {
                // The cast does not check element types, and a null value throws instead of being
                // returned.
                return value as List<*>
            }
            2 -> {
                val that = value as TwoFactorCodeDialogFragment
                // requireArguments throws if the fragment has no arguments, and the !! throws if
                // the message key is missing.
                return that.requireArguments().getString("extra.message")!!
            }
            5 -> {
                val that = value as NewFeaturesActivity
                return RepositoryViewModel(that.application)
            }
            6 -> {
                val activity = value as NewsletterActivity
                // Labels and initial entries both come from the subscription adapter's current
                // value, which is read twice.
                val safeArgs = (activity.subscriptionAdapter.value as List<Gender?>).extractLabels()
                val initialEntries = activity.subscriptionAdapter.value as List<Gender?>
                return ListBackedAdapter(activity, safeArgs, initialEntries)
            }
            8 -> {
                val activity = value as OrderTrackingActivity
                val adapter = DeliveriesAdapter()
                // Glide's retriever gives a request manager tied to this activity, and it is set
                // on the adapter before the adapter is returned.
                val manager = (ViewHelpers.createUnsafeLazy(RetrieverProvider.instance).value as RequestManagerRetriever)
                    .get(activity as Context)
                adapter.requestManager = manager
                return adapter
            }
            9 -> {
                val that = value as PlannedOrderDateFilteringActivity
                return PlannedOrder(that.applicationContext)
            }
            10 -> {
                val that = value as TssScanFragment
                ViewHelpers.setInvisible(that.scannerInventoryArea)
                return Unit
            }
            13 -> {
                val request = (value as ScanTimer).pending
                // Nothing happens when no request is pending or when the view model reports
                // scanning as inactive. request.activity must be an
                // InventoryScannerDetailActivity, or the cast throws.
                if (request != null) {
                    val viewModel = (request.activity as InventoryScannerDetailActivity).viewModel
                    if (viewModel.isScanActive) {
                        viewModel.applyProductChange(request.product as Product)
                    }
                }
                return Unit
            }
            14 -> {
                val that = value as SharedSQLiteStatement
                // Room hands out its shared compiled statement here, and the caller holds it until
                // passing it back to the statement's release.
                return that.acquire()
            }
            16 -> {
                val that = value as CustomerServiceActivity
                return SspViewModel(that.application)
            }
            17 -> {
                // Gson returns null for a missing string, so absent data or address extras leave
                // those fields null. The view model is built on MainApplication.appInstance, not
                // on the activity's application.
                val gson = Gson()
                val application = MainApplication.appInstance
                val cartScreenViewModel = CartScreenViewModel(application)
                val activity: Activity = value as BaseAddressActivity
                val data = gson.fromJson(activity.intent.getStringExtra("SAME_DAY_DELIVERY_DATA"), SameDayDeliveryData::class.java)
                cartScreenViewModel.sameDayDeliveryData.value = data
                cartScreenViewModel.selectedAddress =
                    gson.fromJson(activity.intent.getStringExtra("SAME_DAY_DELIVERY_DATA_INIT_ADDRESS"), Address::class.java)
                // The TypeToken keeps the element type that erasure would drop, so Gson builds
                // SameDayDeliveryStockData objects instead of generic maps.
                val type: Type = object : TypeToken<List<SameDayDeliveryStockData>>() {}.type
                val articlesJson = activity.intent.getStringExtra("SAME_DAY_DELIVERY_DATA_INIT_ARTICLES")
                // Only the articles extra is checked first, so initialArticles keeps its existing
                // value when that extra is absent.
                if (articlesJson != null) {
                    cartScreenViewModel.initialArticles = gson.fromJson<Any>(articlesJson, type) as List<*>?
                }
                return cartScreenViewModel
            }
            18 -> {
                val that = value as LicenceRepository
                return that.context.assets
            }
            19 -> {
                val that = value as PromotionRepository
                return PromotionStorage(that.context)
            }
            20 -> {
                val that = value as ConsentCallbackAdapter
                that.invoke(ConsentLanguageChangeStatus.SUCCESS)
                return Unit
            }
            21 -> {
                val articleListAdapter = ArticleListAdapter()
                articleListAdapter.itemListener = CallbackAdapter(value as CustomerDetailListActivity, 21)
                return articleListAdapter
            }
            22 -> {
                val customerListAdapter = CustomerListAdapter()
                val activity = value as CustomerTSSListActivity
                // Both callbacks wrap the same activity and differ only by selector: 1 for
                // onDetailsClick and 2 for onTransferTimeUp.
                customerListAdapter.onDetailsClick = CustomerTSSListCallback(activity, 1)
                customerListAdapter.onTransferTimeUp = CustomerTSSListCallback(activity, 2)
                return customerListAdapter
            }
            24 -> {
                val that = value as AccountOneTimePasswordActivity
                return UserDataViewModel(that.application)
            }
            25 -> {
                val that = value as UserConsentActivity
                return ViewModelProvider(that).get(ConsentViewModel::class.java)
            }
            26 -> {
                val that = value as SameDayItemViewHolder
                // callOnClick runs whatever click listener the icon has, so this branch repeats a
                // tap on it. With no listener attached it does nothing.
                that.iconView.value.callOnClick()
                return Unit
            }
            28 -> {
                val that = value as CmDocumentDownloader
                return SecureMediaRequester(that.receiver)
            }
            else -> {
                // A null first element and a layout without progress_view are both tolerated. In
                // either case the branch returns Unit without touching any view.
                val activity = (value as ObjectHolder).first as Activity?
                if (activity != null) {
                    val view = activity.findViewById<View>(R.id.progress_view)
                    if (view != null) {
                        ViewHelpers.setVisible(view)
                    }
                }
                return Unit
            }
        }
    }
}
