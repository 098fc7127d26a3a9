/*
 * Handles DataResult updates for the sales-rep screen, in one of two modes. Mode 0 decodes an
 * image response body into a bitmap. Any other mode fills in the rep's details on success, or
 * shows an error state on failure. On success it starts a second binder in mode 0 to observe the
 * rep's image.
 */
package app.salesrep

import android.graphics.BitmapFactory
import android.view.View
import android.widget.TextView
import app.ui3.FunctionObserver
import eu.galdarex.bgrouplibrary.activities.ssp.SalesRepActivity
import eu.galdarex.bgrouplibrary.data.ssp.SalesRepData
import eu.galdarex.bgrouplibrary.repository.CompanyRepository
import eu.galdarex.bgrouplibrary.repository.DataResult
import eu.galdarex.bgrouplibrary.tools.LocalizationManager
import eu.galdarex.bgrouplibrary.views.ImageViewProgress
import java.io.IOException
import okhttp3.ResponseBody
import dialogs.DialogUtils

internal class SalesRepBinder(
  private val activity: SalesRepActivity,
  private val mode: Int,
) : (Any?) -> Unit {
  override fun invoke(p1: Any?) {
    val result = p1 as DataResult<*>
    when (mode) {
      0 -> {
        // A missing body leaves the image unchanged.
        val body = result.data as ResponseBody?
        if (body == null) {
          return
        }
        val responseLength = body.contentLength()
        // A byte array cannot exceed Int.MAX_VALUE, so a larger declared length is rejected before
        // reading.
        if (responseLength > 2147483647L) {
          throw IOException("Cannot buffer entire body for content length: $responseLength")
        }
        // use closes the source once the whole body has been read.
        val bytes = body.source().use { it.readByteArray() }
        val bytesLength = bytes.size
        // -1 means no declared length, so the check runs only when a length was given; for
        // example, a declared 5000 with 4800 bytes read throws.
        if (responseLength != -1L && responseLength != bytesLength.toLong()) {
          throw IOException("Content-Length ($responseLength) and stream length ($bytesLength) disagree")
        }
        val decodedBitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.size)
        (activity.binding.progressView as ImageViewProgress).setImageBitmap(decodedBitmap)
      }
      else -> {
        if (result.state.success) {
          activity.binding.firstImageView.visibility = View.VISIBLE
          activity.binding.secondImageView.visibility = View.VISIBLE
          val salesRep = (result.data as SalesRepData?)?.salesRep
          if (salesRep != null) {
            // The image request gets its own observer, built in mode 0, so the picture is bound
            // after it loads.
            activity.sspViewModel.getSalesRepImage(salesRep.channel, salesRep.imageId).observe(
              activity,
              FunctionObserver(18, SalesRepBinder(activity, 0)),
            )
            (activity.binding.firstTextView as TextView).text =
              String.format("%s %s", salesRep.firstname, salesRep.lastname)
            (activity.binding.secondTextView as TextView).text = salesRep.mobileNumber
            // Mode 0 makes a tap dial the mobile number, and mode 1 on the mail field opens an
            // email draft.
            activity.binding.secondTextView.setOnClickListener(ContactClickListener(activity, salesRep.mobileNumber, 0))
            (activity.binding.thirdTextView as TextView).text = salesRep.mail
            activity.binding.thirdTextView.setOnClickListener(ContactClickListener(activity, salesRep.mail, 1))
          }
        } else {
          (activity.binding.progressView as ImageViewProgress).showProgress()
          activity.binding.progressButton.visibility = View.VISIBLE
          activity.binding.firstImageView.visibility = View.GONE
          activity.binding.secondImageView.visibility = View.GONE
          DialogUtils.showErrorDialog(
            activity,
            LocalizationManager.localize("sales_rep_loading_error").toString(),
            null,
            null,
          )
        }
        // The company's main number is shown and made dialable whatever the result.
        var mainPhoneNumber = CompanyRepository.getInstance(activity).company.displayPhone
        (activity.binding.fourthTextView as TextView).text = mainPhoneNumber
        activity.binding.fourthTextView.setOnClickListener(ContactClickListener(activity, mainPhoneNumber, 2))
      }
    }
  }
}
