/*
 * A text view that also carries a list of Assignee records; setItems must run before getItems,
 * because reading the unset lateinit list throws.
 */
package eu.galdarex.bgrouplibrary.views.chemical

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import eu.galdarex.bgrouplibrary.data.db.chemical.Assignee

class AssigneeView(context: Context, attrs: AttributeSet?) : AppCompatTextView(context, attrs) {

    private lateinit var items: List<Assignee>

    fun getItems(): List<Assignee> {
        return items
    }

    fun setItems(items: List<Assignee>) {
        this.items = items
    }
}
