/*
 * Runs one of several result callbacks, chosen by the integer kind fixed at construction; the
 * three captured values are cast, on each call, to whatever that branch needs, so a mismatched
 * capture or argument fails with a cast exception only when invoked. Most branches take a
 * DataResult, hide a loading view, then either continue the screen's flow (reload, navigate, show
 * the cart change) or show an error dialog whose retry re-runs the operation with the captured
 * arguments. Kind 8 keeps a MediatorLiveData following whatever LiveData a transform returns, kind
 * 12 filters risk assessments before posting them, and every kind not matched explicitly falls
 * through to the consent branch.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")

package app.ui

import android.content.Context
import android.content.DialogInterface
import android.view.View
import android.widget.ImageView
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.binding.FrameLayoutBinding
import app.binding.FrameContainerBinding
import app.binding.ListRefreshBinding
import app.bookmarks.OrderItem
import app.ui3.FunctionObserver
import app.ui3.MultiActionDialogListener
import app.dispatch.CallbackDispatcher
import app.common.RetryAction
import app.consent.ConsentViewModelHolder
import app.core.CompositeHelper
import app.functions.ValueForwarder
import app.ui3.DismissDialogListener
import app.helpers.RiskAssessmentMatcher
import app.host.ConsentHost
import app.offers.PromotionViewHolder
import app.order.DeferredLookup
import app.util3.CommonUtils
import consent.ConsentViewModel
import app.view.util.ViewHelpers
import android.support.v4.media.session.AppHelpers
import eu.galdarex.bgrouplibrary.R
import eu.galdarex.bgrouplibrary.tools.CartModificationDisplayer
import eu.galdarex.bgrouplibrary.activities.bookmarks.BookmarkDetailActivity
import eu.galdarex.bgrouplibrary.activities.offers.PromotionDetailActivity
import eu.galdarex.bgrouplibrary.activities.order.detail.OrderDetailActivity
import eu.galdarex.bgrouplibrary.activities.order.detail.OrderDetailApprovalActivity
import eu.galdarex.bgrouplibrary.activities.subscription.SubscriptionActivity
import eu.galdarex.bgrouplibrary.activities.subscription.SubscriptionDetailsActivity
import eu.galdarex.bgrouplibrary.data.chemical.Product
import eu.galdarex.bgrouplibrary.data.chemical.RiskAssessmentData
import eu.galdarex.bgrouplibrary.data.chemical.RiskAssessmentList
import eu.galdarex.bgrouplibrary.data.db.bookmarks.Bookmark
import eu.galdarex.bgrouplibrary.data.db.chemical.Filter
import eu.galdarex.bgrouplibrary.data.order.CartModification
import eu.galdarex.bgrouplibrary.data.order.CartModificationList
import eu.galdarex.bgrouplibrary.data.order.OrderEntry
import eu.galdarex.bgrouplibrary.data.product.MaterialVariantOption
import eu.galdarex.bgrouplibrary.data.subscription.Subscription
import eu.galdarex.bgrouplibrary.data.user.User
import eu.galdarex.bgrouplibrary.data.userconsent.Consent
import eu.galdarex.bgrouplibrary.data.userconsent.ConsentStatus
import eu.galdarex.bgrouplibrary.repository.ChemicalOrganizationRepository
import eu.galdarex.bgrouplibrary.repository.DataResult
import eu.galdarex.bgrouplibrary.repository.GenericBackendError
import eu.galdarex.bgrouplibrary.tools.AbstractCartEntryController
import eu.galdarex.bgrouplibrary.tools.FirebaseTracking
import eu.galdarex.bgrouplibrary.tools.LocalizationManager
import app.dispatch.ViewStringHelpers
import eu.galdarex.bgrouplibrary.views.CustomProgressBar
import kotlin.coroutines.CoroutineContext
import kotlin.jvm.internal.Lambda
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.handleCoroutineException
import kotlinx.coroutines.internal.callUndeliveredElementCatchingException
import kotlinx.coroutines.launch

import java.util.ArrayList
import dialogs.DialogUtils

/**
 * Handles results for several screens; the branch is chosen by [kind].
 */
class ResultHandler(
    @JvmField val firstCapture: Any?,
    @JvmField val secondCapture: Any?,
    @JvmField val thirdCapture: Any?,
    @JvmField val kind: Int
) : Lambda<Unit>(1), (Any?) -> Unit {

    /**
     * Fixes kind to 8 so the transform, the holder of the currently followed source and the
     * mediator land in the capture slots that branch 8 casts them from.
     */
    constructor(
        transform: (Any?) -> LiveData<Any?>?,
        current: Ref.ObjectRef<LiveData<Any?>?>,
        mediator: MediatorLiveData<Any?>
    ) : this(transform, current, mediator, 8)

    /**
     * The argument's type depends on kind: a Throwable for 0, a Callback for 10, a Consent for the
     * fallback branch, any value for 8, and a DataResult otherwise; branches 3, 5, 6 and 12 accept
     * a null result, the other DataResult branches cast to a non-null type and fail on null.
     */
    @OptIn(InternalCoroutinesApi::class)
    override fun invoke(argument: Any?) {
        // Kinds 1 and 4 have no branch here, so like any other unmatched value they reach the
        // consent branch.
        when (kind) {
            // The captured handler is called with the captured element; the library helper returns
            // an exception only if that handler threw, and only then is it passed to the coroutine
            // exception handling of the captured context.
            0 -> {
                argument as Throwable
                (firstCapture as (Any?) -> Unit).callUndeliveredElementCatchingException(secondCapture, null)
                    ?.let { exception ->
                        handleCoroutineException(thirdCapture as CoroutineContext, exception)
                    }
            }
            // Bookmark creation result: on success the screen is replaced by the detail screen of
            // the new bookmark, otherwise an error with a retry is shown.
            2 -> {
                val result = argument as DataResult<*>
                // The loading frame is hidden first so it disappears on both success and failure.
                ViewHelpers.setGone((firstCapture as ListRefreshBinding).loadingLayout.frame)
                // A null data list or an empty one yields null here, which sends even a successful
                // result to the error branch.
                val bookmarkToShow = (result.data as List<*>?)?.firstOrNull() as Bookmark?
                val activity = secondCapture as BookmarkDetailActivity
                val state = result.state
                // finish only marks this activity to close, so the following start call still runs
                // from it and opens the new bookmark screen in its place.
                if (state != null && state.success && bookmarkToShow != null) {
                    activity.finish()
                    activity.startActivityWithTransition(
                        CompositeHelper.createBookmarkIntent(
                            activity, bookmarkToShow.id,
                            activity.bookmarkType, true
                        )
                    )
                } else {
                    // The retry action is given the activity and the captured bookmark so the user
                    // can repeat the same creation.
                    AppHelpers.showErrorMessage(
                        activity, state?.error,
                        LocalizationManager.localize("bookmark_create_bookmark_error").toString(),
                        RetryAction(12, activity, thirdCapture as Bookmark)
                    )
                }
            }
            // Add-to-cart result from the bookmark detail screen; the captured entry and
            // dispatcher come from the call that started it.
            3 -> {
                val result = argument as DataResult<*>?
                val activity = firstCapture as BookmarkDetailActivity
                // The entry's row is rebuilt before the outcome is checked, so it is refreshed on
                // both success and failure.
                activity.adapter.updateItem(OrderItem(secondCapture as OrderEntry, false))
                // A null result goes to the network error dialog, the same as an unsuccessful one.
                if (result != null && result.state.success) {
                    val modification = result.data as CartModification?
                    CartModificationDisplayer.showCartModification(
                        activity, activity.currentUser, modification, thirdCapture as CallbackDispatcher,
                        activity.showCartButton,
                        activity.findViewById<View>(R.id.product_detail_item_add_to_cart_btn)
                    )
                    // Only a successful modification is tracked; failures are shown but not
                    // recorded.
                    FirebaseTracking.trackCartModification(modification)
                } else {
                    DialogUtils.showErrorDialog(activity, LocalizationManager.localize("common_network_error").toString(), null, null)
                }
            }
            // Add-to-cart result from the promotion screen, using the captured user and no
            // dispatcher.
            5 -> {
                val result = argument as DataResult<*>?
                val presenter = firstCapture as PromotionViewHolder
                // The progress bar is hidden and the header image shown again before the result is
                // checked, so the view is restored whatever the outcome.
                ViewHelpers.setGone(presenter.summaryView.value as CustomProgressBar)
                ViewHelpers.setVisible(presenter.headerView.value as ImageView)
                val activity = secondCapture as PromotionDetailActivity
                // The safe calls make a null result or a null state count as failure rather than
                // throw.
                if (result?.state?.success == true) {
                    val modification = result.data as CartModification?
                    CartModificationDisplayer.showCartModification(
                        activity, thirdCapture as User, modification, null, true,
                        activity.findViewById<View>(R.id.product_detail_item_add_to_cart_btn)
                    )
                    FirebaseTracking.trackCartModification(modification)
                } else {
                    DialogUtils.showErrorDialog(activity, LocalizationManager.localize("common_network_error").toString(), null, null)
                }
            }
            // Repeat-order result: splits the returned cart modifications into added and rejected
            // ones and reports each group.
            6 -> {
                val result = argument as DataResult<*>?
                if (result != null) {
                    val onLoadComplete = secondCapture as DeferredLookup
                    val state = result.state
                    val modificationResponse = result.data
                    val activity = firstCapture as OrderDetailActivity
                    // Success needs both a successful state and non-null data; a successful state
                    // with no data takes the error path.
                    if (modificationResponse != null && state.success) {
                        val modificationList = modificationResponse as CartModificationList
                        // Only a status code of exactly "success" counts, compared
                        // case-sensitively; a null status counts as failed. For example, three
                        // modifications with two "success" give a toast with count 2 and an error
                        // dialog for the one left.
                        val successful = ArrayList<CartModification>()
                        for (modification in modificationList.cartModifications ?: emptyList()) {
                            if ("success" == modification.statusCode) {
                                successful.add(modification)
                                FirebaseTracking.trackCartModification(modification)
                            }
                        }
                        // The list is walked a second time to collect the complement, so every
                        // modification lands in exactly one of the two lists.
                        val failed = ArrayList<CartModification>()
                        for (modification in modificationList.cartModifications ?: emptyList()) {
                            if ("success" != modification.statusCode) {
                                failed.add(modification)
                            }
                        }
                        // The toast is skipped when nothing was added, so a fully failed repeat
                        // shows only the error dialog.
                        if (!successful.isEmpty()) {
                            activity.navigationHelper.showMessage(
                                LocalizationManager.localizeWithArgs(
                                    "order_history_repeat_order_toast_message", successful.size
                                ).toString(), true, null
                            )
                        }
                        // The dialog listener receives the successful list, the captured list and
                        // the result, together with the completion callback.
                        if (!failed.isEmpty()) {
                            DialogUtils.showErrorDialog(
                                activity,
                                LocalizationManager.localize("order_history_detail_partial_add_to_cart_error_message").toString(),
                                MultiActionDialogListener(
                                    successful, activity, thirdCapture as ArrayList<*>, onLoadComplete, result, 1
                                ),
                                null
                            )
                        }
                    } else {
                        // Only a GenericBackendError produces a message; any other error or a null
                        // error ends silently apart from the completion callback.
                        val error = state.error
                        if (error is GenericBackendError) {
                            AppHelpers.showErrorMessage(activity, error.message, null)
                        }
                    }
                    // Runs after any toast or dialog has been requested; those do not block, so
                    // this fires while they may still be on screen.
                    onLoadComplete.invoke()
                }
            }
            // Approval submission result: on success shows the sent state and reloads the order,
            // on failure offers to reopen the edit dialog.
            7 -> {
                val result = argument as DataResult<*>
                val activity = firstCapture as OrderDetailApprovalActivity
                // The loading view is hidden before the check so it never stays up after a
                // response.
                activity.getViews().loadingView.visibility = View.GONE
                // Success requires non-null data as well as a successful state.
                if (result.state.success && result.data != null) {
                    OrderDetailApprovalActivity.showApprovalSent(activity)
                    activity.loadOrderFromIntent()
                } else {
                    // The positive button dismisses the dialog and reopens the edit dialog with
                    // the two captured strings, so the user can correct and resend.
                    DialogUtils.showErrorDialog(
                        activity, LocalizationManager.localize("common_error").toString(),
                        DialogInterface.OnClickListener { dialog, _ -> dialog.dismiss(); activity.showEditDialog(secondCapture as String, thirdCapture as String) },
                        DismissDialogListener(4)
                    )
                }
            }
            8 -> {
                // Swaps the source the mediator follows whenever the transform yields another LiveData
                val newSource = (firstCapture as (Any?) -> LiveData<Any?>?).invoke(argument)
                // The ref holds the source followed so far and persists across calls, which is
                // what lets the next call detach it.
                val current = secondCapture as Ref.ObjectRef<LiveData<Any?>?>
                val previous = current.element
                // Identity comparison: if the transform returns the same LiveData instance again,
                // nothing changes and the existing subscription stays in place.
                if (previous !== newSource) {
                    val mediator = thirdCapture as MediatorLiveData<Any?>
                    // The old source is removed before the new one is added so only one source
                    // ever drives the mediator.
                    if (previous != null) {
                        mediator.removeSource(previous)
                    }
                    // A null result from the transform is stored too, leaving the mediator with no
                    // source while it keeps its last value.
                    current.element = newSource
                    if (newSource != null) {
                        // Each value from the new source is copied straight into the mediator.
                        mediator.addSource(newSource, FunctionObserver(17) { mediator.value = it })
                    }
                }
            }
            // Subscription change result on the list screen: reloads on success, otherwise offers
            // to repeat the change.
            9 -> {
                val result = argument as DataResult<*>
                val activity = firstCapture as SubscriptionActivity
                // The progress overlay is hidden first so it goes away whatever the outcome.
                ViewHelpers.setGone(activity.binding.progressOverlay.frame)
                if (result.state.success) {
                    activity.loadSubscriptions()
                } else {
                    // The message is taken from the result when available, with the localized
                    // generic error as fallback; the retry repeats the change with the captured id
                    // and subscription.
                    DialogUtils.showErrorDialog(
                        activity,
                        CommonUtils.extractErrorMessage(result, LocalizationManager.localize("common_error").toString()),
                        DialogInterface.OnClickListener { dialog, _ -> dialog.dismiss(); activity.onSubscriptionChanged(secondCapture as String, thirdCapture as Subscription) },
                        DismissDialogListener(8)
                    )
                }
            }
            // Entry variant change result on the subscription details screen; its argument is a
            // controller callback, not a DataResult.
            10 -> {
                val callback = argument as AbstractCartEntryController.Callback
                val activity = firstCapture as SubscriptionDetailsActivity
                // The loading frame is hidden before the outcome is checked.
                ViewHelpers.setGone((activity.binding.frameLayoutBinding as FrameLayoutBinding).rootView)
                if (callback.isSuccess()) {
                    activity.loadSubscriptionDetails()
                } else {
                    val errors = callback.getErrors().getErrors()
                    // The first error's message is used, falling back to the localized generic
                    // error when that message is null.
                    val message = errors.first().message
                        ?: LocalizationManager.localize("common_error").toString()
                    DialogUtils.showErrorDialog(
                        activity, message,
                        DialogInterface.OnClickListener { dialog, _ ->
                            dialog.dismiss(); activity.onEntryVariantChanged(secondCapture as OrderEntry, thirdCapture as MaterialVariantOption)
                        },
                        DismissDialogListener(18)
                    )
                }
            }
            // Subscription change result on the details screen: same flow as kind 9 but reloading
            // the details and using the details screen's loading frame.
            11 -> {
                val result = argument as DataResult<*>
                val activity = firstCapture as SubscriptionDetailsActivity
                ViewHelpers.setGone((activity.binding.frameLayoutBinding as FrameLayoutBinding).rootView)
                // On failure the retry repeats the change with the captured id and subscription.
                if (result.state.success) {
                    activity.loadSubscriptionDetails()
                } else {
                    DialogUtils.showErrorDialog(
                        activity,
                        CommonUtils.extractErrorMessage(result, LocalizationManager.localize("common_error").toString()),
                        DialogInterface.OnClickListener { dialog, _ -> dialog.dismiss(); activity.onSubscriptionChanged(secondCapture as String, thirdCapture as Subscription) },
                        DismissDialogListener(20)
                    )
                }
            }
            // Risk assessment load result: posts the list either unchanged or narrowed by the
            // captured filter.
            12 -> {
                val result = argument as DataResult<*>?
                if (result != null) {
                    val state = result.state
                    // A null result or an unsuccessful state leaves the live data untouched.
                    if (state != null && state.success) {
                        val assessmentList = result.data as RiskAssessmentList?
                        val liveData = thirdCapture as MutableLiveData<DataResult<*>>
                        // A null filter, or one with empty query, name and value collection and a
                        // null type, skips filtering and posts the result as received.
                        val filter = firstCapture as Filter?
                        if (filter != null && !(filter.query.isNullOrEmpty() && filter.name.isNullOrEmpty()
                                    && (filter.value as Collection<*>?).isNullOrEmpty() && filter.type == null)
                        ) {
                            val repository = secondCapture as ChemicalOrganizationRepository
                            if (!filter.query.isNullOrEmpty() && !filter.name.isNullOrEmpty()) {
                                // Search text and name are both set: the separate matches are compared and combined
                                val byUid = assessmentList?.riskAssessments
                                    ?.filter { data ->
                                        data?.uid?.contains(filter.query.toString(), ignoreCase = true) == true
                                    }
                                    ?.distinct() ?: emptyList()
                                // Only name and uid matches, together with the product matches,
                                // can be posted; assessment name and description matches only take
                                // part in the counts below.
                                val byName = assessmentList?.riskAssessments
                                    ?.filter { data -> RiskAssessmentMatcher.matchesName(data, filter.name) }
                                val byAssessmentName = assessmentList?.riskAssessments
                                    ?.filter { data ->
                                        data?.assessmentName?.contains(filter.query.toString(), ignoreCase = true) == true
                                    }
                                val byDescription = assessmentList?.riskAssessments
                                    ?.filter { data ->
                                        data?.description?.contains(filter.query.toString(), ignoreCase = true) == true
                                    }
                                val assessments = assessmentList?.riskAssessments
                                // An assessment counts here when any of its four product lists has
                                // an item matching the query; the protective list uses its own
                                // matcher.
                                val byProducts: List<RiskAssessmentData> = if (assessments != null) {
                                    val query = filter.query.toString()
                                    val matches = ArrayList<RiskAssessmentData>()
                                    for (data in assessments) {
                                        if (data == null) continue
                                        // A null product list counts as no match, so an assessment
                                        // is skipped only when no list has a matching item.
                                        if (data.assessmentProducts
                                                ?.filter { RiskAssessmentMatcher.matchesProduct(it, query) }.isNullOrEmpty()
                                            && data.wasteHandlingProducts
                                                ?.filter { RiskAssessmentMatcher.matchesProduct(it, query) }.isNullOrEmpty()
                                            && data.firstAidProducts
                                                ?.filter { RiskAssessmentMatcher.matchesProduct(it, query) }.isNullOrEmpty()
                                            && data.personalProtectiveProducts
                                                ?.filter { RiskAssessmentMatcher.matchesProtectiveProduct(it, query) }
                                                .isNullOrEmpty()
                                        ) {
                                            continue
                                        }
                                        matches.add(data)
                                    }
                                    matches
                                } else {
                                    emptyList()
                                }
                                // With both query and name set, something must match the name and
                                // something must match the query, otherwise an empty list is
                                // posted.
                                val noNameMatches = byName.isNullOrEmpty()
                                val noOtherMatches = byUid.isEmpty() && byProducts.isEmpty()
                                        && byAssessmentName.isNullOrEmpty() && byDescription.isNullOrEmpty()
                                // max is the largest of the four query-based counts; for example
                                // counts of 2 by uid, 1 by product and 0 for the rest give 2.
                                val max = maxOf(
                                    maxOf(byUid.size, byProducts.size),
                                    maxOf(byAssessmentName?.size ?: 0, byDescription?.size ?: 0)
                                )
                                val nameMatchCount = byName?.size ?: 0
                                // The name match count is compared with that maximum to pick which
                                // lists are posted.
                                val countsDiffer = nameMatchCount != max
                                // Reached only when both sides have at least one match; the empty
                                // case is handled at the bottom of this block.
                                if (!noNameMatches && !noOtherMatches) {
                                    if (countsDiffer) {
                                        // More name matches than any query count posts the union
                                        // of product and uid matches; for example 5 name matches
                                        // against a maximum of 2 posts those two lists, duplicates
                                        // removed.
                                        if (nameMatchCount > max) {
                                            val combined = ArrayList<Any?>()
                                            combined.addAll(byProducts)
                                            combined.addAll(byUid)
                                            repository.postRiskAssessments(liveData, combined.toSet().toList() as List<RiskAssessmentData>)
                                            return
                                        }
                                        // Fewer name matches than the largest query count posts
                                        // only the distinct name matches.
                                        repository.postRiskAssessments(liveData, (byName?.distinct() ?: emptyList()) as List<RiskAssessmentData>)
                                        return
                                    }
                                    // Equal counts post uid, name and product matches combined;
                                    // converting to a set drops duplicates while keeping
                                    // first-seen order.
                                    val combined = ArrayList<Any?>()
                                    combined.addAll(byUid)
                                    combined.addAll(byName?.distinct() ?: emptyList())
                                    combined.addAll(byProducts)
                                    repository.postRiskAssessments(liveData, combined.toSet().toList() as List<RiskAssessmentData>)
                                    return
                                }
                                // Either side without a match gives an empty list.
                                repository.postRiskAssessments(liveData, emptyList())
                                return
                            }
                            // Only one of query and name is set, or just value or type: an empty
                            // query matches nothing here, otherwise uid, assessment name or
                            // description must contain it, ignoring case.
                            val matches: MutableList<RiskAssessmentData?> = assessmentList?.riskAssessments
                                ?.filter { data ->
                                    !filter.query.isNullOrEmpty() && (data?.uid?.contains(filter.query.toString(), ignoreCase = true) == true
                                            || data?.assessmentName?.contains(filter.query.toString(), ignoreCase = true) == true
                                            || data?.description?.contains(filter.query.toString(), ignoreCase = true) == true)
                                }
                                ?.toMutableList() ?: ArrayList()
                            // Name matches are appended unless already present, compared with
                            // equals.
                            val byName = assessmentList?.riskAssessments
                                ?.filter { data -> RiskAssessmentMatcher.matchesName(data, filter.name) }
                            if (byName != null) {
                                for (data in byName) {
                                    if (!matches.contains(data)) {
                                        matches.add(data)
                                    }
                                }
                            }
                            // Value and type are not read in this matching; they only decided
                            // above whether filtering runs at all.
                            if (assessmentList != null) {
                                val assessments = assessmentList.riskAssessments
                                if (assessments != null) {
                                    for (data in assessments) {
                                        val query = filter.query
                                        // In this path the protective product list is checked with
                                        // the general product matcher, and the query is passed
                                        // even when it is null or empty.
                                        val productLists = arrayOf<List<*>?>(
                                            data?.assessmentProducts,
                                            data?.firstAidProducts,
                                            data?.wasteHandlingProducts,
                                            data?.personalProtectiveProducts
                                        )
                                        var hasMatch = false
                                        for (productList in productLists) {
                                            val matching = productList
                                                ?.filter { RiskAssessmentMatcher.matchesProduct(it as Product, query) }
                                            if (matching != null && !matching.isEmpty()) {
                                                hasMatch = true
                                            }
                                        }
                                        // An assessment already added by text or name is not added
                                        // twice.
                                        if (hasMatch && !matches.contains(data)) {
                                            matches.add(data)
                                        }
                                    }
                                }
                            }
                            // distinct removes any duplicates left in the combined list before it
                            // is posted.
                            repository.postRiskAssessments(liveData, matches.distinct() as List<RiskAssessmentData>)
                            return
                        }
                        // setValue is used here, so this branch must run on the main thread.
                        liveData.value = result
                    }
                }
            }
            else -> {
                // Fallback for every other kind: only a consent whose status is SHOW starts a
                // request; any other status is ignored.
                when ((argument as Consent).status) {
                    ConsentStatus.SHOW -> {
                        val holder = firstCapture as ConsentViewModelHolder
                        val owner = secondCapture as ConsentHost
                        val viewModel = holder.viewModel as ConsentViewModel
                        // A new result holder is created on each SHOW, so every request gets its
                        // own observer.
                        val consentResult = MutableLiveData<Any?>()
                        val consentId = thirdCapture as String
                        // The request runs in the view model's scope, so it is cancelled when that
                        // view model is cleared.
                        viewModel.viewModelScope.launch {
                            viewModel.requestConsent(consentId, consentResult)
                        }
                        // LiveData gives a new observer its latest value once the owner is
                        // started, so a value set before this call is still forwarded to the
                        // holder.
                        consentResult.observe(owner, FunctionObserver(25, ValueForwarder(holder, 29)))
                    }
                    else -> {}
                }
            }
        }
    }
}
