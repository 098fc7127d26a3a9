/*
 * Dispatches one-argument callbacks to UI handlers: the integer kind picks a branch, the target
 * supplies the object being updated, and the argument is usually a DataResult, a model object or a
 * flag delivered by an observer. Each branch casts both values, then updates views, fragments or
 * view models, and returns Unit. Several branches hand work on to other callback objects, such as
 * BoundActionCallback for loaded CMS images or PendingAction for a permission request. This places
 * the class between data loading and the screens that show the data. No state is kept between
 * calls, and everything comes from target and the argument.
 */
package callbacks

import app.aftersales.process.ProcessState as AfterSalesState


import android.os.Bundle
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.viewbinding.ViewBindings

import app.cart.bindings.CartCallback

import eu.galdarex.bgrouplibrary.R
import eu.galdarex.bgrouplibrary.activities.aftersales.AfterSalesActivity
import eu.galdarex.bgrouplibrary.data.aftersales.PickUpType
import eu.galdarex.bgrouplibrary.data.aftersales.ReturnReason
import eu.galdarex.bgrouplibrary.data.cms.CmsComponentImageDownloader
import eu.galdarex.bgrouplibrary.data.cms.CmsContentPage
import eu.galdarex.bgrouplibrary.data.order.Cart
import eu.galdarex.bgrouplibrary.data.product.Product
import eu.galdarex.bgrouplibrary.data.product.RecommendationsData
import eu.galdarex.bgrouplibrary.data.search.facetdata.ProductSearchPage
import eu.galdarex.bgrouplibrary.data.store.PointOfServiceList
import eu.galdarex.bgrouplibrary.data.user.AddressList
import eu.galdarex.bgrouplibrary.fragments.BernerProductImageSlider
import eu.galdarex.bgrouplibrary.fragments.CmsContentPageFragment
import eu.galdarex.bgrouplibrary.fragments.ProductAddToCartFragment
import eu.galdarex.bgrouplibrary.fragments.aftersales.AfterSalesSelectReasonsFragment
import eu.galdarex.bgrouplibrary.fragments.aftersales.AfterSalesSelectSendOptionsFragment
import eu.galdarex.bgrouplibrary.fragments.aftersales.AfterSalesSummaryFragment
import eu.galdarex.bgrouplibrary.fragments.categories.CategoryRecommendationsFragment
import eu.galdarex.bgrouplibrary.repository.DataResult
import eu.galdarex.bgrouplibrary.tools.FirebaseTracking
import eu.galdarex.bgrouplibrary.tools.LocalizationManager
import eu.galdarex.bgrouplibrary.views.cms.NotificationBar
import eu.galdarex.bgrouplibrary.views.productdetail.AvailabilityIncludingClickCollect

import app.view.util.ViewHelpers

import app.aftersales.select.AfterSalesSummaryItem as AfterSalesEntryItem
import imageutil.DefaultScheduler

import http.HttpClient

import app.ui4.PermissionActivity as PermissionsActivity
import androidx.core.app.ActivityCompat

import progress.ProgressController

import app.ui3.FunctionObserver as ObserverAdapter
import shared.PendingAction
import app.ui3.AdviceStepViewModel as SearchViewModel

import tasks.LoadEventTask

import app.cart.checkout.TrackingProductMapper

import java.util.concurrent.Executors

import kotlin.jvm.internal.Lambda

/**
 * Single-argument callback whose behaviour is selected by [kind]; [target] is the object
 * that the selected behaviour acts on.
 */
class ActionCallback(val target: Any?, val kind: Int) : Lambda<Any?>(1), (Any?) -> Any? {
  /**
   * Casts target and p to the types the chosen kind expects; a mismatched pair throws
   * ClassCastException. Every kind returns Unit. The library kinds of the shrunk build are in
   * LibraryActionCallback.
   */
  override operator fun invoke(p: Any?): Any? {
    // Kinds not listed explicitly, including 28, fall through to the else branch, so any other
    // kind is handled as the cart case.
    return when (kind) {
        // Forwards the argument as a list to another ActionCallback held as target; a null
        // argument fails the non-null List cast.
        2 -> {
          (target as ActionCallback).invoke(
              p as List<*>
          )
          Unit
        }

        // Shows or hides a notification bar with the given text, rebuilding its content on each
        // call because all children are removed first.
        10 -> {
          val text = p as String?
          val bar = target as NotificationBar
          bar.removeAllViews()
          // Only non-blank text shows the bar; null, empty or whitespace-only text goes to the
          // hiding path below.
          if (text != null && !text.isBlank()) {
            // The bar height comes from a dimension resource and is reused for the layout height,
            // the negative top margin and the bottom padding of the view above.
            val i = bar.context.resources.getDimension(R.dimen.notification_bar_height).toInt()
            bar.layoutParams.height = i
            val leftMargin = (bar.layoutParams as? ViewGroup.MarginLayoutParams)?.leftMargin ?: 0
            // The top margin is the negated height, so a 48 px bar gets -48. The other margins
            // keep their current values, or 0 when the layout params carry no margins.
            val topMargin = i * -1
            val rightMargin = (bar.layoutParams as? ViewGroup.MarginLayoutParams)?.rightMargin ?: 0
            val bottomMargin = (bar.layoutParams as? ViewGroup.MarginLayoutParams)?.bottomMargin ?: 0
            ViewHelpers.setMarginsOptional(bar, leftMargin, topMargin, rightMargin, bottomMargin)
            val view =
                ViewHelpers.getLayoutInflater(bar)
                    .inflate(R.layout.view_notification_bar, bar, false)
            bar.addView(view)
            // Id of the first required child that could not be found.
            var missingId = R.id.action_callback_item
            // Both children are checked in order, and missingId is advanced before each lookup so
            // that the exception names whichever one was absent first.
            if (ViewBindings.findChildViewById<View>(view, R.id.action_callback_item) != null) {
              missingId = R.id.text_notification
              val text_notification = ViewBindings.findChildViewById<AppCompatTextView>(view, R.id.text_notification)
              if (text_notification != null) {
                val layout: ConstraintLayout = view as ConstraintLayout
                text_notification.setText(text)
                text_notification.setSelected(true)
                ViewHelpers.setVisible(bar)
                // The padding equals the bar height, so content in the adjusted layout is pushed
                // up by exactly the space the bar takes.
                bar.layoutAboveToAdjust?.setPadding(0, 0, 0, i)
                return Unit
              }
            }
            // Reached only when a required child is missing after inflation; the message uses the
            // resource name held in missingId.
            throw NullPointerException("Missing required view with ID: ".plus(view.getResources().getResourceName(missingId)))
          }
          // Hiding also clears all padding on the adjusted layout, undoing the bottom padding set
          // when the bar was shown.
          ViewHelpers.setGone(bar)
          bar.layoutAboveToAdjust?.let { ViewHelpers.setPaddingDp(it, 0f, 0f, 0f, 0f) }
          Unit
        }

        // A null product is ignored, so the slider is only told about products that actually
        // loaded.
        14 -> {
          val product = p as Product?
          product?.let { (target as BernerProductImageSlider).onProductInfoLoaded(product) }
          Unit
        }

        // Renders a CMS page result. isError is true for a null result, for a state that reports
        // success as false, or when there is no page data. A successful but empty page shows the
        // failure page without an error dialog.
        15 -> {
          val result = p as DataResult<*>?
          val isError =
              !((result == null || result.state?.success != false) && (result?.data as CmsContentPage?) != null)
          val fragment = target as CmsContentPageFragment
          if (!isError && !(result!!.data as CmsContentPage).isEmpty()) {
            val pageContent = result.data as CmsContentPage
            fragment.showHideFailurePage(false)
            val viewmodel = fragment.viewmodel
            val components = pageContent.components
            val images: LiveData<Any?> = MutableLiveData()
            val downloader = CmsComponentImageDownloader(HttpClient.getClient())
            checkNotNull(viewmodel.repository)
            // The image download runs on a new single-thread executor and reports into the images
            // LiveData observed below; the repository must already be set or checkNotNull throws.
            Executors.newSingleThreadExecutor().submit(LoadEventTask(downloader, components, images, 11))
            val viewLifecycleOwner = fragment.viewLifecycleOwner
            val callback = BoundActionCallback(11, fragment, pageContent)
            // Observing with the view lifecycle owner ties image updates to the fragment's view,
            // and BoundActionCallback receives the fragment together with the page content.
            images.observe(viewLifecycleOwner, ObserverAdapter(0, callback))
          } else {
            fragment.hideProgressIndicator()
            fragment.showHideFailurePage(true)
            // The dialog shows the result's error message, falling back to the localized common
            // network error text when none is present.
            if (isError) {
              fragment.showErrorDialog(
                  result?.state?.error?.message
                      ?: LocalizationManager.localize("common_network_error").toString(),
              )
            }
          }
          Unit
        }

        // postValue lets the search page arrive from a background thread, and LiveData delivers it
        // on the main thread.
        16 -> {
          val productSearchPage = p as ProductSearchPage?
          (target as SearchViewModel).searchPage.postValue(productSearchPage)
          Unit
        }

        // Sets input enablement from the activity's phased-out flag, then applies the passed flag
        // to the add-to-cart button.
        17 -> {
          val enabled = p as Boolean?
          val fragment = target as ProductAddToCartFragment
          val activity = fragment.mActivity
          // Input views are disabled for a phased-out article; the add-to-cart button follows the
          // passed flag independently.
          ViewHelpers.setViewsEnabled(
              !activity.isOutPhasedArticle,
              com.hybris.mobile.lib.http.utils.a_2.C(fragment.rootView) as Collection<View>,
          )
          // A null flag throws here, after the input views have already been updated.
          fragment.addToCartButton.isEnabled = enabled!!
          // Visibility 8 is View.GONE and 0 is View.VISIBLE, so the overlay is shown exactly when
          // the button is disabled.
          fragment.addToCartButtonDisabledOverlay.setVisibility(
              if (enabled) 8 else 0,
          )
          Unit
        }

        // On failure the fragment keeps whatever reasons it already had. On success the spinner
        // gets the reason titles in the same order as returnReasons, so spinner positions map
        // directly to reasons.
        18 -> {
          val result = p as DataResult<*>
          if (result.state.success) {
            val reasons = result.data as List<ReturnReason>
            val fragment = target as AfterSalesSelectReasonsFragment
            fragment.returnReasons = reasons
            val spinner = fragment.binding.reasonSpinner
            spinner.setSpinnerData(reasons.map { it.title })
          }
          Unit
        }

        // On success the address list replaces the old one, and the selection is recomputed before
        // the adapter is reset, so the adapter sees the new default.
        19 -> {
          val result = p as DataResult<*>
          if (result.state.success) {
            val fragment = target as AfterSalesSelectSendOptionsFragment
            fragment.addresses = result.data as AddressList?
            val addresses = fragment.addresses!!.addresses
            // With no address marked as default, none is selected.
            fragment.selectedAddress = addresses.firstOrNull { it.defaultAddress }
            fragment.resetAddressAdapterData()
          }
          Unit
        }

        // Fills the after-sales summary from the process state, writing a dash wherever a pickup
        // field has no value.
        20 -> {
          val state = p as AfterSalesState
          val fragment = target as AfterSalesSummaryFragment
          val adapter = fragment.afterSalesSelectArticleAdapter
          adapter.enqueueList(state.processData?.entries?.map { AfterSalesEntryItem(it) })
          fragment.binding.textComment.setText(state.processData?.usersComment)
          val afterSalesInterface = fragment.afterSalesInterface
          // When the activity says the return step should be shown, every pickup field is set to a
          // dash and the pickup section is hidden; a null interface takes the pickup branch
          // instead.
          if (afterSalesInterface != null && (afterSalesInterface as AfterSalesActivity).shouldShowReturnStep()) {
            fragment.binding.textPickupType.setText("-")
            fragment.binding.textPackageType.setText("-")
            fragment.binding.textNumberOfPackages.setText("-")
            fragment.binding.textPickupDate.setText("-")
            fragment.binding.textPickupAddress.setText("-")
            ViewHelpers.setGone(fragment.binding.pickupDetails)
          } else {
            fragment.binding.textPickupType.setText(
                LocalizationManager.localize(state.processData?.pickupType?.localizationKey).toString(),
            )
            fragment.binding.textPackageType.setText(
                LocalizationManager.localize(state.processData?.packageType?.localizationKey).toString(),
            )
            // A missing package count shows a dash; otherwise the number is converted to text.
            fragment.binding.textNumberOfPackages.setText(
                (state.processData?.numberOfPackages ?: "-").toString(),
            )
            // Drop-off has no pickup date or address, so both show dashes regardless of the stored
            // values.
            if (state.processData?.pickupType ==
                            PickUpType.DROPOFF) {
              fragment.binding.textPickupDate.setText(
                  "-",
              )
              fragment.binding.textPickupAddress.setText(
                  "-",
              )
            } else {
              fragment.binding.textPickupDate.setText(
                  state.processData?.pickupDateFormatted ?: "-",
              )
              fragment.binding.textPickupAddress.setText(
                  state.processData?.pickupAddress?.formattedAddress ?: "-",
              )
            }
            ViewHelpers.setVisible(fragment.binding.pickupDetails)
          }
          Unit
        }

        // Resets the availability views, then on success either requests permissions first or
        // shows the pickup address fragment straight away.
        22 -> {
          val result = p as DataResult<*>?
          val availability = target as AvailabilityIncludingClickCollect
          availability.setContainerVisible(false)
          ViewHelpers.setVisibleOrGone(availability.clickAndCollectViewHolder.parent, true)
          ViewHelpers.setVisibleOrGone(availability.wareHouseViewHolder.parent, true)
          // A null result, or a state that is not explicitly successful, leaves only the reset
          // views.
          if (result != null && result.state?.success == true) {
            if (availability.context is PermissionsActivity) {
              val activity = availability.context as PermissionsActivity
              // The pending action is stored on the activity before permissions are requested,
              // carrying the view and the result under kind 14.
              activity.actionCallback = PendingAction(14, availability, result, false)
              ActivityCompat.requestPermissions(activity, activity.getRequiredPermissions(), activity.getPermissionRequestCode())
            } else {
              (result.data as PointOfServiceList?)?.let { availability.showPickupAddressFragment(availability.createPickupAddressFragment(it, false)) }
            }
          }
          Unit
        }

        // The progress indicator is hidden in every case; without success or data, the whole
        // fragment view is hidden instead of showing an empty list.
        23 -> {
          val result = p as DataResult<*>
          val fragment = target as CategoryRecommendationsFragment
          ViewHelpers.setGone(fragment.progress)
          val data = result.data
          if (result.state.success && data != null) {
            fragment.updateAdapter(data as RecommendationsData)
          } else {
            fragment.view?.let { ViewHelpers.setGone(it) }
          }
          Unit
        }

        // Runs the stored no-argument function and ignores the argument.
        27 -> {
          (target as Function0<*>).invoke()
          Unit
        }

        else -> {
          // kind 28
          val result = p as DataResult<*>
          // Handles a cart result; the pending action pairs an optional cart callback (first) with
          // a progress controller (second).
          val action = target as PendingAction
          val progress = action.second as ProgressController
          // Loading stops and input is re-enabled before the outcome is checked, so a failed
          // result also unlocks the screen.
          progress.stopLoading()
          progress.setInputEnabled(true)
          val success = result.state.success
          val callback = action.first as CartCallback?
          val data = result.data
          // Success needs both a successful state and non-null data; otherwise the callback's
          // failure is called.
          if (success && data != null) {
            val cart = data as Cart
            callback?.success(cart)
            // The view_cart event is logged only when analytics is available and the cart has
            // entries.
            if (FirebaseTracking.firebaseAnalytics != null && ViewHelpers.isNotEmptyList(cart.entries)) {
              val productList = ArrayList<Any?>()
              for (orderEntry in cart.entries) {
                productList.add(
                    DefaultScheduler.toTrackingProduct(orderEntry),
                )
              }
              val bundle = Bundle()
              bundle.putString("currency", DefaultScheduler.getCurrency())
              val summaryData = cart.summaryData
              // The value is the articles' total price, or 0.0 when the summary or its total is
              // missing.
              bundle.putDouble(
                  "value",
                  if (summaryData != null && summaryData.totalPriceOfArticles != null) summaryData.totalPriceOfArticles.value else 0.0,
              )
              val listParcelable = TrackingProductMapper.toBundles(productList) as ArrayList<Bundle>
              // The items list is attached only when the mapping produced at least one bundle.
              if (ViewHelpers.isNotEmptyList(listParcelable)) {
                bundle.putParcelableArrayList("items", listParcelable)
              }
              FirebaseTracking.firebaseAnalytics?.logEvent("view_cart", bundle)
            }
          } else {
            callback?.failure()
          }
          Unit
        }

      }
  }
}
