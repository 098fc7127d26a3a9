package scanlist

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.list.ListItemAdapter
import com.bumptech.glide.RequestManager
import eu.galdarex.bgrouplibrary.R
import eu.galdarex.bgrouplibrary.tools.LocalizationManager
import eu.galdarex.bgrouplibrary.views.ThumbnailView
import recycler.BaseViewHolder

/**
 * The scan report lists (history, most scanned): ScanEntryItem rows with view type 301, every other
 * row (header, empty text) through ListItemAdapter.
 */
class ScanEntryAdapter(val requestManager: RequestManager) : ListItemAdapter() {

    var listener: ScanEntryListener? = null

    /** The rows' cart and delete actions, shown only where a screen hands them in (most scanned). */
    var actions: app.scan.ScanEntryListener? = null

    override fun getItemViewType(i: Int): Int = if (items[i] is ScanEntryItem) 301 else super.getItemViewType(i)

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): BaseViewHolder {
        if (viewType != 301) {
            return super.onCreateViewHolder(viewGroup, viewType)
        }
        return BaseViewHolder(LayoutInflater.from(viewGroup.context).inflate(R.layout.item_scan_entry, viewGroup, false))
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        val item = items[position] as? ScanEntryItem
        if (item == null) {
            super.onBindViewHolder(holder, position)
            return
        }
        val view = holder.itemView
        val product = item.product
        view.findViewById<TextView>(R.id.scan_entry_title).text = product?.code ?: product?.eancode
        view.findViewById<TextView>(R.id.scan_entry_subtitle).text = product?.name
        // A quantity of one or less shows no label, as in the scan queue.
        view.findViewById<TextView>(R.id.scan_entry_quantity).text =
            if (item.quantity <= 1) "" else LocalizationManager.localizeWithArgs("scanner_offline_scan_amount", item.quantity).toString()
        view.findViewById<ThumbnailView>(R.id.scan_entry_image).loadUrl(requestManager, product?.image)
        view.isEnabled = item.online
        view.setOnClickListener { listener?.onOnlineAction(item) }
        val add = view.findViewById<View>(R.id.scan_entry_add)
        val delete = view.findViewById<View>(R.id.scan_entry_delete)
        add.visibility = if (actions != null && item.canUseCart) View.VISIBLE else View.GONE
        delete.visibility = if (actions != null) View.VISIBLE else View.GONE
        // One more of the product goes to the cart; a row already being added waits for its answer.
        add.isEnabled = item.online && !item.selected
        add.setOnClickListener { actions?.onAddClicked(item.id, item.product, 1) }
        delete.setOnClickListener { actions?.onDeleteClicked(item.id) }
    }

    override fun onLoadFailed(s: String) {
    }
}
