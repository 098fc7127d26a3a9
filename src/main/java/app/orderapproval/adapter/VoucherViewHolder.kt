package app.orderapproval.adapter

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import eu.galdarex.bgrouplibrary.R
import eu.galdarex.bgrouplibrary.views.VoucherView

/**
 * The layout must contain viewVoucher, because the field is non-null and a missing view throws at
 * construction.
 */
class VoucherViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    val voucherView: VoucherView = view.findViewById(R.id.viewVoucher)
}
