package adapters

import android.view.View
import androidx.lifecycle.MutableLiveData
import app.binding.CutCornerTextsBinding
import org.joda.time.format.DateTimeFormat
import recycler.BaseViewHolder
import app.view.util.ViewHelpers.Companion.createUnsafeLazy

class CustomerListViewHolder(
    val adapter: CustomerListAdapter,
    view: View
) : BaseViewHolder(view) {

    var item: CustomerArticleListItem? = null
    /**
     * Formats the subtitle's updated date as a two-digit day, month and year plus 24-hour time.
     */
    val dateFormatter = DateTimeFormat.forPattern("dd.MM.yy HH:mm")

    /**
     * The binding is created on first access, which the click setup below triggers.
     */
    private val bindingLazy = createUnsafeLazy {
        CutCornerTextsBinding.bind(view)
    }
    val binding: CutCornerTextsBinding by bindingLazy

    init {
        MutableLiveData<Any>()
        DateTimeFormat.forPattern("HH:mm:ss").withZoneUTC()
        // Clicks are ignored while no item is bound. Otherwise the customer id is passed to
        // the adapter's details callback.
        binding.root.setOnClickListener {
            item?.run {
                adapter.onDetailsClick?.invoke(customerArticleList.customer.id)
            }
        }
    }
}
