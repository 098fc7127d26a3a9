/*
 * Holds a row's adapter and builds the row's InvoiceViewBinding lazily on first access, then
 * reuses it.
 */
package app.invoice.ui

import android.view.View
import app.adapter.MultiTypeAdapter
import app.binding.InvoiceViewBinding
import recycler.BaseViewHolder

class InvoiceViewHolder : BaseViewHolder {

    val adapter: MultiTypeAdapter

    private val bindingLazy: Lazy<Any?>

    val binding: InvoiceViewBinding
        get() = bindingLazy.value as InvoiceViewBinding

    constructor(adapter: MultiTypeAdapter, view: View) : super(view) {
        this.adapter = adapter
        // ViewFinder in mode 0 builds the binding from this row view.
        bindingLazy = lazy(ViewFinder(view, 0))
    }
}
