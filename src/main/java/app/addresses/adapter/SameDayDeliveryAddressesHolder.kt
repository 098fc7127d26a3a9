/*
 * A delivery mode row holder that looks up its text input container, title, input field, summary
 * and icon once at construction. It also builds the intent for the same-day delivery addresses
 * screen. createIntent is open so a subclass can send the row to another screen.
 */
package app.addresses.adapter

import eu.galdarex.bgrouplibrary.R

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import eu.galdarex.bgrouplibrary.activities.address.SameDayDeliveryAddressesActivity
import eu.galdarex.bgrouplibrary.views.BgroupEditText
import eu.galdarex.bgrouplibrary.views.TextViewFont

open class SameDayDeliveryAddressesHolder(itemView: View) : DeliveryModeBaseViewHolder(itemView) {

    /**
     * Holds the done status icon resource id. Each view id below must exist in the inflated
     * layout, because the results are stored as non-null and construction fails otherwise.
     */
    @JvmField val drawableRes = R.drawable.ic_status_done

    @JvmField val container: ViewGroup = itemView.findViewById(R.id.container_text_input)

    @JvmField val titleText: TextViewFont = itemView.findViewById(R.id.title_text)

    @JvmField val inputField: BgroupEditText = itemView.findViewById(R.id.text)

    @JvmField val summaryText: TextViewFont = itemView.findViewById(R.id.summary_text)

    @JvmField val iconView: AppCompatImageView = itemView.findViewById(R.id.icon_view)

    open fun createIntent(context: Context): Intent {
        return Intent(
            context,
            SameDayDeliveryAddressesActivity::class.java
        ).apply {
            // The explicit component pairs the app's package name with the class path under
            // LIBRARY_PACKAGE.
            component = ComponentName(
                context.packageName,
                "${SameDayDeliveryAddressesActivity.LIBRARY_PACKAGE}.activities.address.SameDayDeliveryAddressesActivity"
            )
        }
    }
}
