package app.callbacks

import android.content.Intent
import android.view.View
import app.addresses.adapter.ProductItem
import app.binding.FrameContainerBinding
import app.cart.banner.SuccessorProvider
import app.common.CheckoutUtils
import app.newsletter.InterestItem
import app.newsletter.InterestsAdapter
import app.util3.CommonUtils
import app.view.util.setVisibleOrGone
import dialogs.DialogUtils
import eu.galdarex.bgrouplibrary.activities.NotFoundActivity
import eu.galdarex.bgrouplibrary.activities.SharedEntriesActivity
import eu.galdarex.bgrouplibrary.activities.chemical.ChemicalDetailActivity
import eu.galdarex.bgrouplibrary.activities.invoices.InvoiceListActivity
import eu.galdarex.bgrouplibrary.activities.newsletter.NewsletterActivity
import eu.galdarex.bgrouplibrary.data.invoice.Invoice
import eu.galdarex.bgrouplibrary.data.invoice.InvoiceFile
import eu.galdarex.bgrouplibrary.data.invoice.InvoiceUtils
import eu.galdarex.bgrouplibrary.data.newsletter.responses.NewsletterRecipientResponse
import eu.galdarex.bgrouplibrary.data.user.User
import eu.galdarex.bgrouplibrary.fragments.chemical.SingleProductListFragment
import eu.galdarex.bgrouplibrary.repository.DataResult
import eu.galdarex.bgrouplibrary.tools.LocalizationManager
import java.net.HttpURLConnection
import app.chemical.adapter.ProductItem as ChemicalProductItem

/**
 * One result handler whose kind picks the body: [owner] is the screen (or loader) that started the
 * request, [extra] what the request was about.
 */
class MultiHandlerLambda(val kind: Int, val owner: Any?, val extra: Any?) : (Any?) -> Any? {

    override fun invoke(value: Any?): Any? {
        when (kind) {
            // A shared entry went to the cart: the row leaves its pending state.
            14 -> with(owner as SharedEntriesActivity) {
                val item = extra as ProductItem
                val result = value as DataResult<*>?
                mAdapter.updateItem(ProductItem(item.product, item.quantity, false, CheckoutUtils.canUseCart(currentUser)))
                if (result == null || !result.state.success) {
                    DialogUtils.showErrorDialog(this, CommonUtils.extractErrorMessage(result, LocalizationManager.localize("common_error").toString()), null, null)
                }
            }

            // A chemical product row was tapped: its details open.
            16 -> with(owner as SingleProductListFragment) {
                val summary = (value as ChemicalProductItem).product
                startActivity(ChemicalDetailActivity.buildIntent(requireContext(), summary.baseProductNumber, summary.articleNumber, summary.articleTitle, summary.articleNumberDisplay))
            }

            // The invoice document arrived: it is stored and offered for sharing, else the error page shows.
            17 -> with(owner as InvoiceListActivity) {
                val invoice = extra as Invoice
                val result = value as DataResult<*>?
                (binding.content as FrameContainerBinding).frame.visibility = View.GONE
                val file = if (result != null && result.state.success) result.data as InvoiceFile? else null
                val intent = file?.let { InvoiceUtils.getDownloadedInvoiceShareIntent(this, invoice.invoiceNumber, it) }
                if (intent != null) {
                    startActivity(Intent.createChooser(intent, LocalizationManager.localize("invoice_screen_title").toString()))
                } else {
                    startActivityWithTransition(
                        NotFoundActivity.buildErrorIntent(
                            this,
                            HttpURLConnection.HTTP_NOT_FOUND,
                            LocalizationManager.localize("invoice_download_error_page_title").toString(),
                            LocalizationManager.localize("invoice_download_error_page_subtitle").toString()
                        )
                    )
                }
            }

            // The newsletter state loaded and the user is at hand: a known recipient edits their
            // preferences, anyone else gets the sign-up form, filled from the user where the
            // recipient has no value; the offered interests are ticked as the recipient chose them.
            20 -> with(owner as NewsletterActivity) {
                val recipient = (extra as DataResult<*>).data as NewsletterRecipientResponse
                val user = value as User?
                progressLayout.visibility = View.GONE
                optionsLayout.setVisibleOrGone(!recipient.recipientFound)
                preferencesLayout.setVisibleOrGone(recipient.recipientFound)
                emailField.setText(recipient.email)
                firstNameField.setText(recipient.firstname ?: user?.firstName)
                lastNameField.setText(recipient.lastname ?: user?.lastName)
                salutationAdapter.selectedSalutation = salutationAdapter.genders?.firstOrNull { it?.code == (recipient.gender ?: user?.gender) }?.salutation
                etSalutation.setText(salutationAdapter.selectedSalutation, false)
                streetField.setText(recipient.companyName)
                cityField.setText(recipient.customerNumber)
                (interestAdapter as InterestsAdapter).enqueueList(
                    viewModel.interests.map { InterestItem(it, recipient.interests?.contains(it) == true) }
                )
            }

            // The successor replacement went to the cart.
            22 -> {
                val result = value as DataResult<*>?
                (extra as SuccessorProvider).onFinish()
                if (result == null || !result.state.success) {
                    val activity = owner as android.app.Activity
                    DialogUtils.showErrorDialog(activity, CommonUtils.extractErrorMessage(result, LocalizationManager.localize("common_error").toString()), null, null)
                }
            }

            // The loader's task succeeded or failed.
            25 -> (extra as (Any?) -> Any?).invoke(value)
            26 -> (extra as () -> Any?).invoke()
        }
        return Unit
    }
}
