/*
 * One object implements several listener interfaces for unrelated screens, and each override casts
 * target to the screen it serves. Where screens share a callback, kind picks the branch. Progress
 * callbacks show or hide a loading view on the documents, search, scanner, cart or promotion
 * screen, while the scan-report callbacks confirm a deletion, add a scanned product or open
 * product details. Other overrides rename a bookmark list, flip and persist a net-price flag, or
 * keep a two-date range ordered. Asynchronous results are observed with the target screen as
 * lifecycle owner, so their observers follow that screen's lifecycle.
 */
package app.handlers2

import app.product.adapter.AdvisorListener
import app.appcompat.AlertDialogBuilder
import app.bookmark.BookmarkScreenUpdater
import app.checkout2.SelectionListener
import app.util.AppUtils2
import app.prefs.PreferenceStore
import app.ui4.DialogClickListener
import app.request.PasswordRequestListener
import app.scan.ScanEntryListener
import app.ui3.ChangeObserver
import app.ui3.FunctionObserver
import app.view.util.ViewHelpers
import app.handlers.DateSelectionListener
import eu.galdarex.bgrouplibrary.R
import eu.galdarex.bgrouplibrary.activities.ProductDetailsActivity
import eu.galdarex.bgrouplibrary.activities.ProductDocumentsActivity
import eu.galdarex.bgrouplibrary.activities.SearchActivity
import eu.galdarex.bgrouplibrary.activities.bookmarks.BookmarkDetailActivity
import eu.galdarex.bgrouplibrary.activities.offers.PromotionDetailActivity
import eu.galdarex.bgrouplibrary.data.db.ScanProduct
import eu.galdarex.bgrouplibrary.data.db.ScanProductCountEntry
import eu.galdarex.bgrouplibrary.data.search.AdvisorQuestion
import eu.galdarex.bgrouplibrary.fragments.categories.CategoryProductsFragment
import eu.galdarex.bgrouplibrary.fragments.checkout.cart.CartFragment
import eu.galdarex.bgrouplibrary.fragments.invoice.InvoiceDateFilterFragment
import eu.galdarex.bgrouplibrary.fragments.order.OrderDateFilteringFragment
import eu.galdarex.bgrouplibrary.fragments.reorder.ReorderProductsFragment
import eu.galdarex.bgrouplibrary.fragments.scanner.ScannerCommonFragment
import eu.galdarex.bgrouplibrary.fragments.scanreport.ScannerMostScannedFragment
import eu.galdarex.bgrouplibrary.repository.OrderRepository
import eu.galdarex.bgrouplibrary.tools.ResultListener
import eu.galdarex.bgrouplibrary.tools.LocalizationManager
import eu.galdarex.bgrouplibrary.views.order.BgroupDatePickerData
import listeners.NumPadListener
import android.support.v4.media.session.ColumnIndexUtils

// Shared callback whose behaviour is selected by [kind]; [target] holds the object it acts on.
// The library roles that the shrinker merged into this class (media loaders, Reed-Solomon decoding,
// descriptor cache, connection pool, crash reports, fonts, profile installer) are in
// LibraryDelegatingCallback, which is left out.
class DelegatingCallback(
    @JvmField val target: Any?,
    @JvmField val kind: Int
) :
    AdvisorListener,
    SelectionListener,
    ResultListener,
    DateSelectionListener,
    ScanEntryListener,
    PasswordRequestListener,
    NumPadListener {
    /**
     * An unknown product number returns without a dialog. Only the yes button acts, through
     * DialogClickListener holding this and the entry; cancel just dismisses.
     */
    override fun onDeleteClicked(productNr: String?) {
        val fragment = target as ScannerMostScannedFragment
        val entry = fragment.mLookup.get(productNr) as ScanProductCountEntry? ?: return
        val builder = AlertDialogBuilder(fragment.context, R.style.AlertDialogTheme)
        val message = LocalizationManager.localize("scan_report_most_scanned_delete_message").toString()
        builder.params.message = message
        // Only the yes button gets a listener, built with the kind 4, this callback and the
        // looked-up entry. A null listener on cancel lets the dialog just close.
        builder.setPositiveButton(LocalizationManager.localize("common_yes").toString(), DialogClickListener(4, this, entry))
        builder.setNegativeButton(LocalizationManager.localize("common_cancel").toString(), null)
        builder.show()
    }

    override fun onAddClicked(parent: String?, sku: ScanProduct?, skuPosition: Int) {
        val fragment = target as ScannerMostScannedFragment
        // The row is replaced at once with a freshly built item, before the repository call below
        // returns, so the list changes without waiting for the server.
        fragment.mAdapter.updateItem(fragment.createScanEntryItem(parent, sku, 0, true, false))

        // The result is observed with the fragment as owner, and ChangeObserver receives parent
        // and sku so it can act on the same row once the add finishes.
        OrderRepository.getInstance(fragment.context).addScannedProduct(sku, skuPosition, fragment.user)
            .observe(fragment, ChangeObserver(this, parent, sku, 3))
    }

    override fun onQuestionSelected(advisorTree: AdvisorQuestion) {
        // Only kind 4 reacts. Every other kind ignores the chosen advisor question.
        when (kind) {
            4 -> {
                val fragment = target as CategoryProductsFragment
                val context = fragment.context
                // A fragment that is not attached has no context, so no advice intent is built and
                // nothing opens.
                if (context != null) {
                    fragment.startActivityWithAnimation(
                        AppUtils2.createAdviceIntent(context, fragment.categoryHierarchy.digitalTitle, advisorTree)
                    )
                }
            }

            else -> Unit
        }
    }

    override fun onProductClicked(product: ScanProduct?) {
        val fragment = target as ScannerMostScannedFragment
        // requireContext throws if the fragment is detached, and product!! throws on a null
        // product, so this click must come from a live row.
        fragment.startActivityWithAnimation(ProductDetailsActivity.createIntentFromScanProduct(fragment.requireContext(), product!!))
    }

    override fun onSuccess2() {
        // Kind 10 means the target is the cart. Every other kind assumes a
        // PromotionDetailActivity, so another target type fails the cast. onFailure2 uses the same
        // split.
        if (kind == 10) (target as CartFragment).hideProgressIndicator()
        else (target as PromotionDetailActivity).showLoading(false)
    }

    override fun onRequestStarted() {
        // Kinds 2 and 3 use their own progress views, and any other kind falls to the scanner
        // fragment. onRequestCompleted keeps the same mapping, so each hide matches its show.
        when (kind) {
            // The tag "documents" is also the tag passed to hideProgressFragment, so the two must
            // stay equal.
            2 -> (target as ProductDocumentsActivity).showProgressFragment(0, 0, "documents")

            3 -> {
                val activity = target as SearchActivity
                // The activity's own progressTag is used for both show and hide, so the fragment
                // added here is the one removed later.
                activity.showProgressFragment(R.id.container, R.layout.layout_delegating_callback, activity.progressTag)
            }

            else -> (target as ScannerCommonFragment).showProgressIndicator(R.id.delegating_callback_item, R.layout.layout_delegating_callback)
        }
    }

    override fun onFailure2() {
        if (kind == 10) (target as CartFragment).showProgressIndicator()
        else (target as PromotionDetailActivity).showLoading(true)
    }

    override fun onRequestCompleted(value: Boolean) {
        when (kind) {
            2 -> (target as ProductDocumentsActivity).hideProgressFragment("documents")
            3 -> with(target as SearchActivity) { hideProgressFragment(progressTag) }
            else -> (target as ScannerCommonFragment).hideProgressIndicator()
        }
    }

    override fun onSelected(rootName: String?) {
        // A null name does nothing. Otherwise the progress view appears before the rename starts,
        // and the observer chain with BookmarkScreenUpdater handles the result.
        if (rootName != null) {
            val activity = target as BookmarkDetailActivity
            ViewHelpers.setVisible(activity.binding.progress.root)
            val viewModel = activity.viewModel
            val uid = viewModel.uid
            val listId = viewModel.currentBookmarkId()
            val bookmarkType = viewModel.type
            val result = viewModel.bookmarkRepository.renameBookmarkList(uid, listId, rootName, bookmarkType)
            val updater = BookmarkScreenUpdater(activity, 3)
            result.observe(activity, FunctionObserver(5, updater))
        }
    }

    override fun onNextClicked() {}

    override fun onPositiveClicked() {
        when (kind) {
            4 -> {
                // The static flag is inverted first, and that new value is what gets saved and
                // what the adapter redraw reads.
                CategoryProductsFragment.USE_NET_PRICE = !CategoryProductsFragment.USE_NET_PRICE
                PreferenceStore.saveBoolean(CategoryProductsFragment.USE_NET_PRICE, "USE_NET_PRICE")
                (target as CategoryProductsFragment).adapter.notifyDataSetChanged()
            }

            else -> {
                // Same toggle for the reorder screen. It has its own static field but is saved
                // under the same preference key.
                ReorderProductsFragment.USE_NET_PRICE = !ReorderProductsFragment.USE_NET_PRICE
                PreferenceStore.saveBoolean(ReorderProductsFragment.USE_NET_PRICE, "USE_NET_PRICE")
                (target as ReorderProductsFragment).adapter.notifyDataSetChanged()
            }
        }
    }

    override fun onNegativeClicked() {}

    override fun onHelpClicked() {}

    override fun onDateSelected(data: BgroupDatePickerData) {
        // Kind 14 edits the first date of the invoice filter. Every other kind edits the second
        // date of the order filter.
        when (kind) {
            14 -> {
                val fragment = target as InvoiceDateFilterFragment
                // A first date later than the second is clamped to the second. For example,
                // picking day 15 while the second date is day 10 stores day 10.
                if (fragment.secondDatePickerData.isLessThan(data)) {
                    fragment.firstDatePickerData = fragment.secondDatePickerData.copy()
                    // Only the clamped case resets the picker, because otherwise it already shows
                    // the user's choice. Passing this keeps later picks routed here.
                    fragment.orderDateFilteringBinding.firstDatePicker.setDatePickerData(fragment.firstDatePickerData, this)
                } else {
                    fragment.firstDatePickerData = data
                }
                val binding = fragment.orderDateFilteringBinding
                val context = fragment.requireContext()
                // The label is rebuilt from the stored field in both branches, so it shows the
                // clamped value when clamping happened.
                val text = ColumnIndexUtils.formatDate(context, fragment.firstDatePickerData.toString())
                binding.firstDateValue.text = text
            }

            else -> {
                val fragment = target as OrderDateFilteringFragment
                // Mirror rule: a second date earlier than the first is raised to a copy of the
                // first. For example, picking day 3 when the first date is day 8 stores day 8.
                if (data.isLessThan(fragment.firstDatePickerData)) {
                    fragment.secondDatePickerData = fragment.firstDatePickerData.copy()
                    // The second picker is reset only when its value was raised, again with this
                    // as its listener.
                    fragment.orderDateFilteringBinding.secondDatePicker.setDatePickerData(fragment.secondDatePickerData, this)
                } else {
                    fragment.secondDatePickerData = data
                }
                val binding = fragment.orderDateFilteringBinding
                val context = fragment.requireContext()
                val text = ColumnIndexUtils.formatDate(context, fragment.secondDatePickerData.toString())
                binding.secondDateValue.text = text
            }
        }
    }
}
