/*
 * A single function object whose integer kind chooses among unrelated callbacks: address deletion
 * results, price display in the equivalent-product dialog, success and error chaining, saving scan
 * entries, consent banner setup, chemical summary queries, approval loading state and cart
 * validation. The constructor fields are cast to whatever the chosen branch needs, so a target or
 * payload of the wrong type for its kind fails with a ClassCastException at invoke time. Kinds
 * without their own branch, including 6 and 9, fall to the cart validation branch. The fields are
 * the only state, and they are fixed at construction.
 */
package eu.galdarex.bgrouplibrary.activities.address

import app.dispatch.ViewStringHelpers

import consent.ConsentBannerSettings
import consent.ConsentColorScheme
import consent.ConsentStyleExtras

import app.binding.EquivalentProductBinding as EquivalentProductViewBinding

import app.callbacks3.ViewUtils

import ui.UiCallback

import android.app.ProgressDialog
import android.os.Handler
import android.util.Log

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import eu.galdarex.bgrouplibrary.R
import eu.galdarex.bgrouplibrary.activities.BaseActivity
import eu.galdarex.bgrouplibrary.activities.tss.CustomerDetailListActivity
import eu.galdarex.bgrouplibrary.activities.userconsent.UserConsentActivity
import eu.galdarex.bgrouplibrary.data.company.SalesCompany
import eu.galdarex.bgrouplibrary.data.db.chemical.Filter
import eu.galdarex.bgrouplibrary.data.price.PriceInfoResponseData
import eu.galdarex.bgrouplibrary.data.userconsent.ConsentLanguageChangeStatus
import eu.galdarex.bgrouplibrary.database.Database_Impl
import eu.galdarex.bgrouplibrary.dialogs.EquivalentProductDialog
import eu.galdarex.bgrouplibrary.repository.DataResult
import eu.galdarex.bgrouplibrary.repository.FilterCategorySwitchMap
import eu.galdarex.bgrouplibrary.repository.ScanRepository
import eu.galdarex.bgrouplibrary.repository.CompanyRepository
import eu.galdarex.bgrouplibrary.tools.AbstractCartEntryController.Callback
import eu.galdarex.bgrouplibrary.tools.RequestParams
import eu.galdarex.bgrouplibrary.viewmodels.order.cart.AddressItemData

import addressactions.DeleteAddressRunner
import address.SameDayDeliveryItem
import app.scanner.ScanState
import app.common.MainApplication
import androidx.core.content.ContextCompat as ColorCompat
import consentsetup.SetupParams
import app.account.AccountResultCallbacks
import app.consent.ui.ConsentTaskLambda
import consentsetup.ConsentLayerTask
import app.callbacks2.QueryCallable
import orders.ApprovalViewModel
import app.cart.CartScreenViewModel
import app.cart.ValidateCartJob
import app.cart.CartValidationResult
import app.coroutines.CoroutineLauncher
import chemical.viewmodel.FilterViewModel

import app.view.util.ViewHelpers

import org.joda.time.DateTime

/**
 * One callback class for several screens; [kind] selects the action and
 * [target] / [payload] carry the objects that action works on.
 */
class AddressCallbackAction(
    val kind: Int,
    val target: Any?,
    val payload: Any?
) : Function1<Any?, Any?> {

    /**
     * Fixes kind 2, so invoke runs onSuccess and then onError in that order, whatever the argument
     * is.
     */
    constructor(onSuccess: UiCallback, onError: Function0<Unit>) : this(2, onSuccess, onError)

    /**
     * Kind 8 returns a LiveData of chemical summaries; every other branch returns Unit.
     */
    override fun invoke(p1: Any?): Any? = when (kind) {
        0 -> {
            val result = p1 as DataResult<*>?
            // The progress dialog is dismissed whatever the result is.
            (target as ProgressDialog).dismiss()
            val activity = payload as DeliveryAddressesActivity
            // A null result counts as a failure, and the error shown is then null.
            if (result != null && result.state.completed) {
                // On success, DeleteAddressRunner with code 21 is posted to a Handler on the
                // calling thread's looper rather than run inline.
                Handler().post(DeleteAddressRunner(activity, 21))
            } else {
                android.support.v4.media.session.AppHelpers.showErrorMessage(activity, result?.state?.error, null, null)
            }
            Unit
        }
        1 -> {
            val state = p1 as DataResult<*>?
            val binding = target as EquivalentProductViewBinding
            // Both price views are shown and bound only on a completed result; any other result,
            // including null, hides both.
            if (state != null && state.state.completed) {
                ViewHelpers.setVisibleOrGone(binding.priceView, true)
                val view = binding.secondaryPriceView
                ViewHelpers.setVisibleOrGone(view, true)
                val eqProductDialog = payload as EquivalentProductDialog
                val company = CompanyRepository.getInstance(eqProductDialog.requireContext()).company
                val user = eqProductDialog.user
                val priceInfoData = state.data as PriceInfoResponseData?
                binding.priceView.bindPrice(company, user, null, priceInfoData)
                view.bindGrossPrice(
                    CompanyRepository.getInstance(eqProductDialog.requireContext()).company,
                    eqProductDialog.user,
                    "cart_grossvalue",
                    priceInfoData,
                    if (priceInfoData != null) priceInfoData.currentGrossFormatted else ""
                )
            } else {
                ViewHelpers.setVisibleOrGone(binding.priceView, false)
                ViewHelpers.setVisibleOrGone(binding.secondaryPriceView, false)
            }
            Unit
        }
        2 -> {
            (target as UiCallback).invoke()
            (payload as Function0<*>).invoke()
            Unit
        }
        3 -> {
            // The argument decides which one of the two UI callbacks runs; exactly one of them
            // runs on each call.
            if ((p1 as Callback).isSuccess) {
                (target as UiCallback).invoke()
            } else {
                (payload as UiCallback).invoke()
            }
            Unit
        }
        4 -> {
            (p1 as Number).toLong()
            val scanRepository = ScanRepository.getInstance(MainApplication.appInstance)
            val activity: BaseActivity = target as CustomerDetailListActivity
            val company = CompanyRepository.getInstance(activity).company
            val user = activity.currentUser
            val scanState = payload as ScanState
            // The !! throws if the repository instance is null; the scan timestamp is the moment
            // this callback runs.
            scanRepository!!.saveScanEntry(
                SalesCompany.getCompanyValue(company),
                ScanRepository.getUserId(user),
                scanState.eanCode,
                scanState.product,
                scanState.matchType,
                DateTime()
            )
            Unit
        }
        5 -> {
            val status = p1 as ConsentLanguageChangeStatus?
            val activity = target as UserConsentActivity
            // A null status is treated like FAIL: a warning naming the requested language code
            // from payload is logged, and setup then continues with the fallback language.
            if (status == null || status == ConsentLanguageChangeStatus.FAIL) {
                val tag = activity.logTag
                Log.w(tag, String.format(
                    "Language code '%s' couldn't be assigned to the Usercentrics instance. The fallback language (device language or first/default Usercentrics language) is used.",
                    *arrayOf<Any?>(payload as String)
                ))
            }
            // Only the primary colour goes through the activity helper. The second and third
            // colours share a resource, and so do the fourth and fifth.
            val primaryColor = UserConsentActivity.getColorOf(activity, R.color.consent_primary)
            val secondaryColor = ColorCompat.getColor(activity, R.color.row_background_light)
            val color = ColorCompat.getColor(activity, R.color.row_background_light)
            val primBtnCol = ColorCompat.getColor(activity, R.color.tab_icon_selected)
            val checkboxAccentCol = ColorCompat.getColor(activity, R.color.tab_icon_selected)
            val serviceAccentCol = ColorCompat.getColor(activity, R.color.consent_service_accent)
            val colorScheme = ConsentColorScheme(
                primaryColor, secondaryColor, color, primBtnCol,
                checkboxAccentCol, serviceAccentCol, ConsentStyleExtras()
            )
            val bannerSettings = ConsentBannerSettings(colorScheme)
            val setupParams = SetupParams(activity, bannerSettings)
            setupParams.resultCallback = AccountResultCallbacks(activity, 2)
            val coreInitializer = com.hybris.mobile.lib.http.utils.a_2.r()
            val consentTask = ConsentLayerTask(coreInitializer, setupParams)
            // The consent task is skipped once the activity is finishing, and any Throwable it
            // throws is swallowed, so consent setup never crashes the screen.
            if (!activity.isFinishing) {
                try {
                    consentTask.invoke()
                } catch (e: Throwable) {
                }
            }
            Unit
        }
        7 -> {
            val state = p1 as DataResult<*>?
            val binding = target as SameDayDeliveryItem
            // The row's host leaves its busy state whatever the result is. If host is null, only
            // that changes.
            binding.listener.setBusy(false)
            binding.host?.onAddressSelected((payload as AddressItemData).address)
            Unit
        }
        8 -> {
            val filter = p1 as Filter?
            val repository = (target as FilterViewModel).repository
            val userId = payload as String
            val database = repository.database
            if (filter == null) {
                // Unfiltered lists are cached per user.
                val cache = repository.liveDataCache
                var liveData = cache[userId]
                if (liveData == null) {
                    liveData = database.chemicalDao().querySummaries(userId, null)
                    cache[userId] = liveData
                }
                liveData
            } else {
                val chemicalDao = database.chemicalDao()
                val assigneeIds = filter.value
                val query = filter.query
                // Bind arguments are collected in placeholder order: userId first, then one per
                // assignee id, then the text query three times.
                val builder = StringBuilder("SELECT * FROM chemical_summaries WHERE userid = ? AND ")
                var whereClause = ""
                val bindArgs = ArrayList<Any?>()
                bindArgs.add(userId)
                if (assigneeIds != null) {
                    val sbInner = ViewUtils.newBuilder("(1 = 1 AND ")
                    for (assigneeId in assigneeIds) {
                        // Each assignee id is passed as a bind argument.
                        sbInner.append("(assigneesUids like '%' || ? || '::%') OR ")
                        bindArgs.add(assigneeId)
                    }
                    // Drops the trailing " OR " (4 characters). For ids [a, b], the clause becomes
                    // "(1 = 1 AND (…?…) OR (…?…))" with a and b bound. An empty list instead trims
                    // "AND ", leaving "(1 = 1 )".
                    sbInner.replace(sbInner.length - 4, sbInner.length, "")
                    whereClause = sbInner.append(")").toString()
                }
                // When assigneeIds is null, whereClause stays empty; the SQL built here is used
                // only in the assignee branch below.
                val sql = ViewStringHelpers.appendTwoStrings(
                    builder,
                    whereClause,
                    " AND (? IS NULL OR article_number like '%' || ? || '%' OR article_title like '%' || ? || '%') ORDER BY article_number"
                )
                // The query is bound once for each of the three tail placeholders, so a null query
                // makes "? IS NULL" true and matches every article.
                bindArgs.add(query)
                bindArgs.add(query)
                bindArgs.add(query)
                val sqQuery = RequestParams(sql, bindArgs.toTypedArray())
                if (assigneeIds != null) {
                    val type = filter.type
                    val typeIndex = if (type == null) {
                        -1
                    } else {
                        FilterCategorySwitchMap.`$SwitchMap$eu$bgroup$bgrouplibrary$data$db$chemical$Filter$Type`[type.ordinal]
                    }
                    // Only types that map to 1 or 2 run the built assignee query on
                    // chemical_summaries. A null type maps to -1 and, like every other type, falls
                    // back to querySummaries with the text query alone.
                    if (typeIndex != 1 && typeIndex != 2) {
                        chemicalDao.querySummaries(userId, filter.query)
                    } else {
                        (chemicalDao.database as Database_Impl).invalidationTracker
                            .createLiveData(arrayOf("chemical_summaries"), false, QueryCallable(chemicalDao, sqQuery, 1))
                    }
                } else {
                    chemicalDao.querySummaries(userId, filter.query)
                }
            }
        }
        10 -> {
            // The state is fetching for as long as the result has not completed.
            val isFetching = !(p1 as DataResult<*>).state.completed
            val loadingResult = (payload as ApprovalViewModel).buildState(isFetching)
            (target as MutableLiveData<Any?>).value = loadingResult
            Unit
        }
        else -> {
            // On success, ValidateCartJob is launched on the view model's IO dispatcher within
            // viewModelScope, so it is cancelled with the view model. On failure, an invalid
            // result with null data is posted to the same LiveData at once.
            val ok = (p1 as Callback).isSuccess
            val result = payload as MutableLiveData<Any?>
            if (ok) {
                val viewModel = target as CartScreenViewModel
                val scope = viewModel.viewModelScope
                CoroutineLauncher.launch(scope, viewModel.ioDispatcher, ValidateCartJob(result, null, viewModel, ok), 2)
            } else {
                result.value = CartValidationResult(null, false)
            }
            Unit
        }
    }
}
