/*
 * Holds the four text views of a library row, two labels and two values, each found under itemView
 * the first time it is read rather than when the holder is built.
 */
package app.licenses

import android.view.View
import android.widget.TextView
import eu.galdarex.bgrouplibrary.R
import extensions.unsafeLazy
import recycler.BaseViewHolder

/**
 * A library row: its name and licence, each under its label.
 */
class LibraryViewHolder(view: View) : BaseViewHolder(view) {
    /**
     * Every lookup has the same shape, so a row whose layout lacks an id gives null only when that
     * view is read.
     */
    val legalComponentLabel: Lazy<TextView> = unsafeLazy { itemView.findViewById(R.id.license_component_label) }
    val nameView: Lazy<TextView> = unsafeLazy { itemView.findViewById(R.id.license_library_name) }
    val legalLicenceLabel: Lazy<TextView> = unsafeLazy { itemView.findViewById(R.id.license_licence_label) }
    val licenseView: Lazy<TextView> = unsafeLazy { itemView.findViewById(R.id.license_library_license) }
}
