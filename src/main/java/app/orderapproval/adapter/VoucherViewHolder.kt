/*
 * Holds the VoucherView that is found by id in the inflated voucher row.
 */
package app.orderapproval.adapter

import android.view.View
import recycler.BaseViewHolder
import eu.galdarex.bgrouplibrary.R
import eu.galdarex.bgrouplibrary.views.VoucherView

class VoucherViewHolder(view: View) : BaseViewHolder(view) {
    val voucherView: VoucherView = view.findViewById(R.id.viewVoucher)
}
