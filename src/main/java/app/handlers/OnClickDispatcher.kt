/*
 * A single click listener stores a target object and an integer kind, and on each click casts the
 * target to the type that kind expects and calls the matching screen action. One constructor takes
 * a PickerActionListener and fixes the kind at 0, and the other accepts any target with any kind.
 * Nothing checks that the kind fits the target when the listener is built, so a mismatch throws
 * ClassCastException only when the view is clicked. Several branches start requests and observe
 * their results with the activity as lifecycle owner, handing the result to further callback
 * objects that carry kind codes of their own. Kinds 19, 20, 21 and 23 do nothing, and any kind
 * outside 0–28 falls through to the password-change branch.
 */
package app.handlers

import android.content.ComponentName
import android.content.Intent
import android.view.View
import android.widget.SearchView
import app.account.AccountResultCallbacks
import app.common.MainApplication
import app.invoice.contract.Refreshable
import app.listeners.FunctionDelegateAdapter
import app.listeners.ResultObserver
import app.offers.PromotionDetailAdapter
import app.ui4.ToolbarActivity
import app.ui4.ShortcutActivity
import app.util2.AppUtils
import app.view.util.ViewHelpers
import com.google.android.gms.internal.mlkit_vision_common.MergedHelpers
import eu.galdarex.bgrouplibrary.activities.BaseActivity
import eu.galdarex.bgrouplibrary.activities.CategoryActivity
import eu.galdarex.bgrouplibrary.activities.CheckoutActivity
import eu.galdarex.bgrouplibrary.activities.ProductDetailsActivity
import eu.galdarex.bgrouplibrary.activities.address.AddressActivity
import eu.galdarex.bgrouplibrary.activities.offers.PromotionDetailActivity
import eu.galdarex.bgrouplibrary.activities.order.detail.OrderDetailActivity
import eu.galdarex.bgrouplibrary.activities.ssp.SalesRepActivity
import eu.galdarex.bgrouplibrary.activities.user.AccountOneTimePasswordActivity
import eu.galdarex.bgrouplibrary.activities.user.AccountPasswordActivity
import eu.galdarex.bgrouplibrary.data.invoice.InvoiceUtils
import eu.galdarex.bgrouplibrary.data.marketing.promotion.CrmPromotionData
import eu.galdarex.bgrouplibrary.data.product.Product
import eu.galdarex.bgrouplibrary.data.user.Address
import eu.galdarex.bgrouplibrary.dialogs.ScannerCompetitorTooltipDialog
import eu.galdarex.bgrouplibrary.dialogs.ScannerMultipleAmountTooltipDialog
import eu.galdarex.bgrouplibrary.fragments.aftersales.AfterSalesConfirmationFragment
import eu.galdarex.bgrouplibrary.fragments.aftersales.AfterSalesSelectArticleFragment
import eu.galdarex.bgrouplibrary.fragments.aftersales.AfterSalesSelectReasonsFragment
import eu.galdarex.bgrouplibrary.fragments.carousel.ProductImagePageFragment
import eu.galdarex.bgrouplibrary.fragments.categories.CategoryMainFragment
import eu.galdarex.bgrouplibrary.fragments.checkout.ConfirmationFragment
import eu.galdarex.bgrouplibrary.fragments.checkout.EditPickupAddressFragment
import eu.galdarex.bgrouplibrary.fragments.checkout.EditPickupMapViewFragment
import eu.galdarex.bgrouplibrary.fragments.filter.FilterFragment
import eu.galdarex.bgrouplibrary.tools.FirebaseTracking
import eu.galdarex.bgrouplibrary.tools.LocalizationManager
import eu.galdarex.bgrouplibrary.views.productdetail.AvailabilityIncludingClickCollect
import filter.SearchViewHolder
import eu.galdarex.bgrouplibrary.activities.NotFoundActivity
import analytics.productOf
import text.StringUtils
import java.net.HttpURLConnection

/**
 * A generic OnClickListener that holds a target object and routes clicks based
 * on its kind.
 */
class OnClickDispatcher : View.OnClickListener {

    /**
     * The object the click acts on. Its required runtime type depends on kind, and each branch
     * casts it without checking first.
     */
    @JvmField
    val target: Any
    /**
     * Selects the branch in onClick. Codes 0–28 each have their own case, and any other value is
     * treated as a password change.
     */
    @JvmField
    val kind: Int


    constructor(listener: PickerActionListener) {
        // The listener must really be a ToolbarActivity. Kind 0 later casts the stored object back
        // to PickerActionListener to cancel.
        target = listener as ToolbarActivity
        kind = 0
    }

    constructor(target: Any, kind: Int) {
        // The target and the kind are stored as given, so the caller must pair each kind with the
        // right target type.
        this.target = target
        this.kind = kind
    }

    override fun onClick(v: View) {
        when (kind) {
            22 -> target.let {
                val activity = it as OrderDetailActivity
                // Branches on the load state's enum position, not its constant, so reordering that
                // enum changes what a click does. Positions 1–3 share the invoice, 4 shows the
                // error page, and all other positions ignore the click.
                when (activity.loadState.ordinal) {
                    1, 2, 3 -> {
                        // If there is an order code the cached invoice is used. Otherwise the
                        // downloaded invoiceFile is used, and if that file is null the click does
                        // nothing.
                        if (StringUtils.hasText(activity.orderCode)) {
                            // Invoice was already cached before
                            InvoiceUtils.getCachedInvoiceShareIntent(
                                activity,
                                activity.orderCode!!
                            )
                                ?.let {
                                    // A non-null share intent is wrapped in a system chooser
                                    // titled with the localized invoice screen title.
                                    activity.startActivity(
                                        Intent.createChooser(
                                            it, LocalizationManager.localize("invoice_screen_title").toString()
                                        )
                                    )
                                } ?: run {
                                // With no share intent available, the not-found page opens with
                                // code 404 and the localized invoice download error texts.
                                activity.startActivityWithTransition(
                                    NotFoundActivity.buildErrorIntent(
                                        activity,
                                        HttpURLConnection.HTTP_NOT_FOUND,
                                        LocalizationManager.localize("invoice_download_error_page_title").toString(),
                                        LocalizationManager.localize("invoice_download_error_page_subtitle").toString()
                                    )
                                )
                            }
                        } else {
                            // Invoice was already downloaded before
                            activity.invoiceFile?.run {
                                // The downloaded invoice is looked up by the order's number and
                                // the file, not by the order code.
                                InvoiceUtils.getDownloadedInvoiceShareIntent(
                                    activity,
                                    activity.order.orderNumber,
                                    this
                                )
                                    ?.let {
                                        activity.startActivity(
                                            Intent.createChooser(
                                                it, LocalizationManager.localize("invoice_screen_title").toString()
                                            )
                                        )
                                    } ?: run {
                                    // Same fallback as the cached case: a 404 error page with the
                                    // invoice download error texts.
                                    activity.startActivityWithTransition(
                                        NotFoundActivity.buildErrorIntent(
                                            activity,
                                            HttpURLConnection.HTTP_NOT_FOUND,
                                            LocalizationManager.localize("invoice_download_error_page_title").toString(),
                                            LocalizationManager.localize("invoice_download_error_page_subtitle").toString()
                                        )
                                    )
                                }
                            }
                        }
                    }
                    // Here the error code passed to the error page is the activity's pageNumber,
                    // or 404 while no invoice load has answered.
                    4 ->
                        activity.startActivityWithTransition(
                            NotFoundActivity.buildErrorIntent(
                                activity,
                                activity.pageNumber ?: HttpURLConnection.HTTP_NOT_FOUND,
                                LocalizationManager.localize("invoice_download_error_page_title").toString(),
                                LocalizationManager.localize("invoice_download_error_page_subtitle").toString()
                            )
                        )
                    else -> {}
                }
            }
            1 -> (target as AfterSalesConfirmationFragment).onActionButtonClick()
            2 -> (target as AfterSalesSelectArticleFragment).onActionButtonClick()
            // requireActivity throws IllegalStateException if the fragment is no longer attached
            // when the click arrives.
            3 -> (target as AfterSalesSelectReasonsFragment).requireActivity().onBackPressed()
            // Re-dispatches the click to the fragment's root view so that view's own listener
            // handles it. Nothing happens while the view is null.
            4 -> (target as ProductImagePageFragment).view?.performClick()
            5 -> AvailabilityIncludingClickCollect.resetAndObserve(target as AvailabilityIncludingClickCollect)
            6 -> (target as CategoryActivity).onBackPressed()
            // Refreshes only when the checkout's current fragment implements Refreshable.
            // Otherwise the click is ignored.
            7 -> {
                (target as CheckoutActivity).currentFragment.let { x ->
                    if (x is Refreshable) x.refresh()
                }
            }
            24 -> {
                val activity = target as SalesRepActivity
                // The progress button is hidden before the customers are observed again.
                activity.binding.progressButton.visibility = View.GONE
                activity.observeCustomers()
            }
            25 -> {
                val activity = target as AddressActivity
                // Hiding the keyboard and putting the save button into loading happen before the
                // mode is read, so both apply to adds and to updates.
                activity.hideKeyboard(activity.window.decorView)
                activity.formViews.saveButton.setLoading(true)
                // Decide which operation based on the mode in the intent the activity was started with
                val addressOperation: Int =
                    if (activity.intent.hasExtra("extra.mode")) {
                        // addressModeOf maps the mode string to an operation code. Without the
                        // extra, the code defaults to 1.
                        MergedHelpers.addressModeOf(activity.intent.getStringExtra("extra.mode"))
                    } else 1
                // Operation 1 adds a new address. Any other code updates the address with the
                // current form content.
                if (addressOperation == 1) {
                    val userAddressChecked = activity.formViews.addToMyAddressSwitch.isChecked
                    // A default address is requested only during checkout with the
                    // add-to-my-addresses switch off. For example, isCheckout true and the switch
                    // off gives makeDefault true, while the switch on gives false.
                    val makeDefault = activity.isCheckout && !userAddressChecked
                    // Create an address object from the current content of the form
                    val address: Address = activity.buildAddress()
                    // Any non-null personal_add extra forces userAddress to true, whatever the
                    // switch shows.
                    if (activity.intent.getStringExtra("personal_add") != null) address.userAddress = true else address.userAddress = userAddressChecked
                    // Start the request
                    activity.repository.addUserAddress(address, makeDefault)
                        .observe(activity, activity.clickListener)
                } else {
                    // Updates are observed by a ResultObserver of kind 28 instead of the
                    // activity's clickListener, which handles adds.
                    activity.repository.updateUserAddress(activity.buildAddress())
                        .observe(activity, ResultObserver(activity, 28))
                }
            }
            // Kinds 26 and 27 only dismiss their tooltip dialog.
            26 -> {
                val dialog = target as ScannerCompetitorTooltipDialog
                dialog.dismiss()
            }
            27 -> {
                val dialog = target as ScannerMultipleAmountTooltipDialog
                dialog.dismiss()
            }
            28 -> {
                val act = target as AccountOneTimePasswordActivity
                // The one-time password is sent exactly as typed, with no check for an empty
                // field.
                val otp = act.binding.passwordField.text.toString()
                // The progress is shown before the request starts.
                ViewHelpers.setVisible(act.binding.progress.view)
                // The result reaches AccountResultCallbacks of kind 0 through a
                // FunctionDelegateAdapter of kind 25.
                act.viewModel.resetOneTimePassword(otp).observe(
                    act,
                    FunctionDelegateAdapter(AccountResultCallbacks(act, 0), 25)
                )
            }
            14 -> {
                (target as FilterFragment<*, *>).onClose()
            }
            13 -> {
                (target as EditPickupMapViewFragment).jumpBack(true)
            }
            12 -> {
                (target as EditPickupAddressFragment).searchView.isIconified = false
            }
            11 -> {
                (target as ConfirmationFragment).handleContinueClick(v)
            }
            10 -> {
                val fragment = target as CategoryMainFragment
                // Calls the fragment class's reload handler with the fragment and the clicked
                // view, not a method on the instance.
                CategoryMainFragment.onReloadClick(fragment, v)
            }
            9 -> {
                val view = target as SearchView
                // Setting isIconified to false expands the framework SearchView so that text can
                // be entered.
                view.isIconified = false
            }
            0 -> {
                // The target was stored as a ToolbarActivity by the first constructor and is cast
                // back here to cancel.
                val dispatcher = target as ToolbarActivity
                (dispatcher as PickerActionListener).onCancel()
            }
            8 -> {
                // Any BaseActivity other than a ShortcutActivity navigates to the main screen. A
                // ShortcutActivity ignores the click.
                val activity = target as BaseActivity

                // Only handle navigation if the activity is not a ShortcutActivity
                if (activity !is ShortcutActivity) {

                    // The application has to be the app's MainApplication
                    activity.application as MainApplication

                    // Builds an explicit intent to the main activity by its class name within this
                    // package, so no compile-time reference to that class is needed.
                    val i = Intent()
                    i.component = ComponentName(
                        activity.packageName,
                        "eu.syvovia.bti" + ".activities.MainActivity"
                    )
                    // NEW_TASK together with CLEAR_TASK clears the existing task, leaving the main
                    // activity as the only activity in it.
                    i.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK

                    activity.startActivity(i)
                    // The pop-in and pop-out animations replace the default transition for this
                    // start.
                    activity.overridePendingTransition(
                        eu.galdarex.bgrouplibrary.R.anim.activity_pop_in,
                        eu.galdarex.bgrouplibrary.R.anim.activity_pop_out
                    )
                }
            }
            15 -> {
                val holder = this.target as SearchViewHolder
                // Passing null to setText empties the search field.
                holder.searchField.setText(null)
            }
            16 -> {
                val adapter = this.target as PromotionDetailAdapter
                // Triggers the adapter's add-all-to-cart action through its action key.
                adapter.handleAction("detail_add_all_to_cart")
            }
            17 -> {
                val entry = this.target as CrmPromotionData.CrmPromotionWsDTO.Entry
                // Builds a minimal Product from the promotion entry with only name, category,
                // material id and base product set. The detail screen receives only these fields.
                val product = Product().apply {
                    name = entry.label
                    productCategory = entry.productCategory
                    materialId = entry.materialCode
                    baseProduct = entry.baseProduct
                }
                // The selection is tracked before the detail screen opens, with the same
                // promotion-list string passed for both list arguments.
                FirebaseTracking.selectItem(
                    product.productOf(),
                    "VIEW_ITEM_LIST_PROMOTION",
                    "VIEW_ITEM_LIST_PROMOTION"
                )
                // The product detail screen is started through startActivitySafely with the
                // clicked view's context.
                AppUtils.startActivitySafely(
                    v.context,
                    ProductDetailsActivity.createIntent(v.context, product)
                )
            }
            18 -> {
                val dto = target as CrmPromotionData.CrmPromotionWsDTO
                val intent = Intent(v.context, PromotionDetailActivity::class.java)
                // The detail screen receives the DTO's pk under the pk_number extra and is started
                // from the clicked view's context.
                intent.putExtra("pk_number", dto.pk)
                v.context.startActivity(intent)
            }
            19, 20, 21, 23 -> {
                // Material's end icon actions (clear text, reset, password toggle) and date picker
                // click, merged in as these kinds, are in LibraryOnClickDispatcher.
            }
            else -> {
                // Every kind outside 0–28 reaches this branch and assumes an
                // AccountPasswordActivity target.
                val act = target as AccountPasswordActivity
                // The current and new passwords are read as typed at click time.
                val password = act.binding.passwordField.text.toString()
                val newPassword = act.binding.newPasswordField.text.toString()
                // The progress is shown before the request starts; both fields are passed
                // unvalidated.
                ViewHelpers.setVisible(act.binding.progress.view)
                // viewModel!! throws NullPointerException if the view model is still null. The
                // result reaches AccountResultCallbacks of kind 1 through a
                // FunctionDelegateAdapter of kind 26.
                act.viewModel!!.updatePassword(password, newPassword).observe(
                    act,
                    FunctionDelegateAdapter(AccountResultCallbacks(act, 1), 26)
                )
            }
        }
    }
}
