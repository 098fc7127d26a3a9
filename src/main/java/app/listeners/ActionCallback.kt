/*
 * Receives the outcome of an API request and acts on it according to kind, which also fixes what
 * target must be: 0 a TaskRunnable whose target is a PriceProgress, 1 a ProductHeaderFragment or
 * null, 2 a CategoryActivity, 3 a CheckoutActivity, 4 a BaseActivity, and any other value a
 * ResultHandler2 whose source is a LoginTask. The callbacks cast target and the response body by
 * kind without checking, so a mismatched pair fails with ClassCastException. getActivityContext
 * derives its context from the same target.
 */
package app.listeners

import android.content.Context
import com.google.gson.Gson
import com.hybris.mobile.lib.http.error.ErrorList
import com.hybris.mobile.lib.http.utils.a_2
import api.ApiResult
import app.common.BaseResponseReceiver
import app.common.MainApplication
import app.core2.LoginTask
import app.core2.ServiceRepository
import app.price.tasks.TaskRunnable
import app.ui4.ResultHandler2
import app.ui3.FragmentHolder
import app.cart.helpers.ObjectStringUtil
import app.invoice.contract.Refreshable
import app.text.TextChecks
import eu.galdarex.bgrouplibrary.activities.BaseActivity
import eu.galdarex.bgrouplibrary.activities.CategoryActivity
import eu.galdarex.bgrouplibrary.activities.CheckoutActivity
import eu.galdarex.bgrouplibrary.activities.ProductDetailsActivity
import eu.galdarex.bgrouplibrary.data.catalog.CategoryHierarchy
import eu.galdarex.bgrouplibrary.data.company.SalesCompany
import eu.galdarex.bgrouplibrary.data.order.Cart
import eu.galdarex.bgrouplibrary.data.price.PriceInfoResponseData
import eu.galdarex.bgrouplibrary.data.product.Product
import eu.galdarex.bgrouplibrary.data.user.User
import eu.galdarex.bgrouplibrary.fragments.ProductHeaderFragment
import eu.galdarex.bgrouplibrary.fragments.categories.CategorySubFragment
import eu.galdarex.bgrouplibrary.fragments.categories.CategoryUpperFragment
import eu.galdarex.bgrouplibrary.tools.LocalizationManager
import eu.galdarex.bgrouplibrary.views.PriceProgress

class ActionCallback(
    @JvmField val target: Any?,
    val kind: Int
) : BaseResponseReceiver() {

    /**
     * The name is not stored; a callback built this way always has kind 0, the price-loading role.
     */
    constructor(task: TaskRunnable, name: String) : this(task, 0)

    /**
     * The body must match kind: CategoryHierarchy for 2, PriceInfoResponseData for 0, and Cart for
     * any kind outside 0 to 4; kinds 1 and 3 ignore the response.
     */
    override fun onResponseReceived(apiResult: ApiResult<*>) {
        when (kind) {
            2 -> {
                val categoryHierarchy = apiResult.body as CategoryHierarchy
                val activity5 = target as CategoryActivity
                // A leaf category gets the CATEGORY_SUB extra, as buildCategoryIntent gives it; the
                // extra selects the sub-category fragment with its products. Without it the
                // upper-level fragment is used.
                if (categoryHierarchy.subcategories.isNullOrEmpty()) activity5.intent.putExtra("CATEGORY_SUB", categoryHierarchy.id)
                val fragmentClass = if (activity5.getIntent().hasExtra("CATEGORY_SUB")) CategorySubFragment::class.java else CategoryUpperFragment::class.java

                val fragmentHolder = FragmentHolder(fragmentClass)
                val args = activity5.getIntent().getExtras()
                // getExtras() returns null for an intent with no extras, and the !! then throws; a
                // leaf category always has at least the extra put above. The category goes in as
                // JSON and its display name as TITLE.
                args!!.putString(
                    "CATEGORY",
                    Gson().toJson(categoryHierarchy)
                )
                args.putString(
                    "TITLE",
                    ObjectStringUtil.getCategoryName(
                        categoryHierarchy
                    )
                )
                fragmentHolder.args = args
                val tag = fragmentHolder.toString()
                fragmentHolder.tag = tag
                try {
                    val fragmentClass2 = fragmentHolder.fragmentClass
                    activity5.showFragment(
                        fragmentClass2,
                        fragmentHolder.args,
                        tag ?: fragmentClass2.simpleName
                    )
                } catch (e: Exception) {
                    // A fragment that cannot be shown is skipped.
                }
            }
            1 -> {}
            3 -> {}
            4 -> (target as BaseActivity).onRequestCompleted()
            0 -> {
                // The task's data is an AutoInitState: its cachedValue is the Product that keeps
                // the price, while callback, cache and initialized supply the sales company, the
                // optional user and the flag passed to updatePrice.
                var product3 = apiResult.body as PriceInfoResponseData
                val task = target as TaskRunnable
                val listener = task.data as AutoInitState
                (listener.cachedValue as Product).setPriceInfoResponseData(product3)
                val progress = task.target as PriceProgress
                val initState = task.data as AutoInitState
                progress.updatePrice(
                    initState.callback as SalesCompany,
                    initState.cache as User?,
                    product3,
                    initState.initialized
                )
                // Listeners are notified after the price view is updated; visibility is refreshed
                // last.
                PriceProgress.notifyListener(progress, product3)
                progress.refreshVisibility()
            }
            else -> {
                // The new cart's code becomes the user's cart id, and the user information is
                // saved under its user id before the cart amount is updated and messaging is set
                // up. The login task's receiver then gets the ApiResult stored as the handler's
                // target, not this cart response.
                val handler3 = target as ResultHandler2
                (handler3.source as LoginTask).owner.userInformation.setCartId((apiResult.body as Cart).getCode())
                val task = handler3.source as LoginTask
                val application = task.owner

                val userInformation = application.userInformation
                application.saveUserInformation(userInformation, userInformation.getUserId())

                MainApplication.updateCartAmount((apiResult.body as Cart).getTotalItems().toLong())
                ServiceRepository.initFirebaseMessaging()
                task.receiver.onResponseReceived(handler3.target as ApiResult<*>)
            }
        }
    }

    override fun onErrorHandled(
        apiResult: ApiResult<*>
    ) {
        // A category that cannot be loaded closes its activity; for price loading, the load view
        // gets a ViewClickListener of kind 2 built on this callback and is shown again.
        when (kind) {
            2 -> (target as CategoryActivity).finish()
            0 -> {
                val task = target as TaskRunnable
                (task.target as PriceProgress).loadPriceView.setOnClickListener(ViewClickListener(this, 2))
                (task.target as PriceProgress).showLoadPrice()
            }
            3, 4 -> {}
            1 -> {}
            else -> {
                val errors = apiResult.body as ErrorList
                val handler3 = target as ResultHandler2
                val fragment2 = (handler3.source as LoginTask).receiver
                val errorList = errors
                // The body must be an ErrorList. If the check on it finds blank text, a localized
                // login failure message is inserted at index 0, and the same apiResult, holding
                // that list, goes on to the login task's receiver.
                if (TextChecks.isBlank(a_2.q(errorList))) {
                    val message = LocalizationManager.localize("login_first_user_request_failed").toString()
                    errorList.getErrors().add(
                        0,
                        com.hybris.mobile.lib.http.error.Error().setMessage(message)
                    )
                }
                fragment2.onErrorHandled(apiResult)
            }
        }
    }

    override fun onErrorFinished(
        apiResult: ApiResult<*>,
        reason1: Boolean,
        reason2: Boolean
    ) {
        // Only kind 2 acts here, finishing the category activity as onErrorHandled does.
        when (kind) {
            2 -> (target as CategoryActivity).finish()
        }
    }

    override fun onBeforeResponse() {
        // Kind 1 flags a pending relaunch when the header fragment sits in a
        // ProductDetailsActivity; a null fragment or one with no activity is left alone. Kind 3
        // refreshes the checkout's current fragment only if it is Refreshable.
        when (kind) {
            1 -> {
                val fragment2 = target as ProductHeaderFragment?
                if (fragment2?.activity is ProductDetailsActivity) {
                    val activity = fragment2!!.activity
                    (activity as ProductDetailsActivity).relaunchPending = true
                }
            }
            3 -> {
                val fragment = (target as CheckoutActivity).getCurrentFragment()
                if (fragment is Refreshable) {
                    fragment.refresh()
                }
            }
        }
    }

    private fun onShow(
        apiResult: ApiResult<*>
    ) {
    }

    private fun onHide(
        apiResult: ApiResult<*>
    ) {
    }

    private fun onRetry(
        apiResult: ApiResult<*>
    ) {
    }

    private fun onCancel(
        apiResult: ApiResult<*>
    ) {
    }

    private fun onDismiss(
        apiResult: ApiResult<*>
    ) {
    }

    override fun getActivityContext(): Context? {
        // Kind 3 yields the application context, not the activity; kind 1 yields null when the
        // fragment is null or not attached.
        return when (kind) {
            0 -> ((target as TaskRunnable).target as PriceProgress).context
            1 -> (target as ProductHeaderFragment?)?.context
            2 -> target as CategoryActivity
            3 -> (target as CheckoutActivity).applicationContext
            4 -> target as BaseActivity
            else -> ((target as ResultHandler2).source as LoginTask).context
        }
    }
}
