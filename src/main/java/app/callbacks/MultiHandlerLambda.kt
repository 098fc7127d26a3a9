package app.callbacks

import android.content.Intent
import androidx.recyclerview.widget.RecyclerView
import app.addresses.adapter.ProductItem
import app.binding.FrameContainerBinding
import app.cart.banner.SuccessorProvider
import app.chemical.adapter.ProductItem as ChemicalProductItem
import app.common.CheckoutUtils
import app.newsletter.InterestItem
import app.newsletter.InterestsAdapter
import app.view.util.setGone
import app.view.util.setVisibleOrGone
import dialogs.DialogUtils
import eu.galdarex.bgrouplibrary.activities.NotFoundActivity
import eu.galdarex.bgrouplibrary.activities.SharedEntriesActivity
import eu.galdarex.bgrouplibrary.activities.chemical.ChemicalDetailActivity
import eu.galdarex.bgrouplibrary.activities.invoices.InvoiceListActivity
import eu.galdarex.bgrouplibrary.activities.newsletter.NewsletterActivity
import eu.galdarex.bgrouplibrary.activities.offers.PromotionDetailActivity
import eu.galdarex.bgrouplibrary.data.invoice.Invoice
import eu.galdarex.bgrouplibrary.data.invoice.InvoiceFile
import eu.galdarex.bgrouplibrary.data.invoice.InvoiceUtils
import eu.galdarex.bgrouplibrary.data.newsletter.responses.NewsletterRecipientResponse
import eu.galdarex.bgrouplibrary.data.user.User
import eu.galdarex.bgrouplibrary.fragments.chemical.SingleProductListFragment
import eu.galdarex.bgrouplibrary.repository.DataResult
import eu.galdarex.bgrouplibrary.tools.localize

/**
 * One result callback for several screens: [kind] picks the role, [owner] is the screen it works
 * on and [extra] what the call site hands along. 14 a shared entry's add-to-cart result (extra: the
 * row), 16 a chemical list row's detail (owner: the list fragment, extra: its list), 17 an invoice
 * download (extra: the invoice), 20 the newsletter screen's user once its state is loaded (extra:
 * that state), 22 a successor's add-to-cart result (extra: the row's progress), 25 and 26 hand a
 * result or an error on to the callback in extra.
 */
class MultiHandlerLambda(private val kind: Int, private val owner: Any?, private val extra: Any?) : (Any?) -> Any? {

    override fun invoke(value: Any?): Any? {
        when (kind) {
            14 -> {
                val activity = owner as SharedEntriesActivity
                val item = extra as ProductItem
                val result = value as DataResult<*>
                if (result.state.busy) return Unit
                // The row leaves its pending state whatever the answer.
                activity.mAdapter.updateItem(ProductItem(item.product, item.quantity, false, CheckoutUtils.canUseCart(activity.currentUser)))
                if (result.state.error != null) DialogUtils.showRepositoryError(activity, result.state.error, null, null)
            }
            16 -> {
                val fragment = owner as SingleProductListFragment
                val product = (value as ChemicalProductItem).product
                fragment.startActivityWithAnimation(
                    ChemicalDetailActivity.buildIntent(
                        (extra as RecyclerView).context, product.baseProductNumber, product.articleNumber,
                        product.articleTitle, product.articleNumberDisplay
                    )
                )
            }
            17 -> {
                val activity = owner as InvoiceListActivity
                val invoice = extra as Invoice
                val result = value as DataResult<*>
                if (result.state.busy) return Unit
                (activity.binding.content as FrameContainerBinding).frame.setGone()
                val file = result.data as InvoiceFile?
                val intent = if (result.state.error == null && file != null)
                    InvoiceUtils.getDownloadedInvoiceShareIntent(activity, invoice.invoiceNumber, file) else null
                // Without a file to share the error page tells that the invoice could not be had.
                activity.startActivityWithTransition(
                    if (intent != null) Intent.createChooser(intent, "invoice_screen_title".localize().toString())
                    else NotFoundActivity.buildErrorIntent(
                        activity, 404, "invoice_download_error_page_title".localize().toString(),
                        "invoice_download_error_page_subtitle".localize().toString()
                    )
                )
            }
            20 -> {
                val activity = owner as NewsletterActivity
                val recipient = (extra as DataResult<*>).data as NewsletterRecipientResponse
                val user = value as User?
                activity.progressLayout.setGone()
                // A known recipient edits their preferences; anyone else gets the sign-up form,
                // filled from the signed-in user where the recipient has no value.
                activity.optionsLayout.setVisibleOrGone(!recipient.recipientFound)
                activity.preferencesLayout.setVisibleOrGone(recipient.recipientFound)
                activity.emailField.setText(recipient.email)
                activity.firstNameField.setText(recipient.firstname ?: user?.firstName)
                activity.lastNameField.setText(recipient.lastname ?: user?.lastName)
                activity.streetField.setText(recipient.companyName)
                activity.cityField.setText(recipient.customerNumber)
                (activity.interestAdapter as InterestsAdapter).enqueueList(
                    activity.viewModel.interests.map { InterestItem(it, recipient.interests?.contains(it) == true) }
                )
            }
            22 -> {
                val activity = owner as PromotionDetailActivity
                val result = value as DataResult<*>
                if (result.state.busy) return Unit
                (extra as SuccessorProvider).onFinish()
                if (result.state.error != null) DialogUtils.showRepositoryError(activity, result.state.error, null, null)
            }
            25 -> return (extra as (Any?) -> Any?).invoke(value)
            else -> return (extra as () -> Any?).invoke()
        }
        return Unit
    }
}
