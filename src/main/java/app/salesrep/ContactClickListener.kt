/*
 * Opens the dialer with a tel: URI for modes 0 and 2, and any other mode opens a mailto: compose
 * intent, both started from the given activity.
 */
package app.salesrep

import android.content.Intent
import android.net.Uri
import android.view.View
import eu.galdarex.bgrouplibrary.activities.ssp.SalesRepActivity

internal class ContactClickListener(
  private val activity: SalesRepActivity,
  private val value: String?,
  private val mode: Int,
) : View.OnClickListener {
  override fun onClick(view: View) {
    when (mode) {
      0, 2 -> {
        SalesRepActivity.Companion
        // The dial modes require a non-null value.
        val intent = Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", value!!, null))
        activity.startActivity(intent)
        return
      }
      else -> {
        val intent = Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", value, null))
        activity.startActivity(intent)
        return
      }
    }
  }
}
