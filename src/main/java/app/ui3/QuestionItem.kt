package app.ui3

import app.list.ListItem

class QuestionItem(val stepNumber: Int, query: String, val description: String?,
                   content: String?) : ListItem("content") {
    val query: String

    init {
        this.query = query
    }

    /**
     * Any question item is treated as the same item as any other list item.
     */
    override fun isSameItem(item: ListItem) = true
}
