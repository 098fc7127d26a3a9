package holder

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * A list row that keeps the item it shows, for its click handler.
 */
open class ItemHolder<T>(view: View) : RecyclerView.ViewHolder(view) {
    var item: T? = null
}
