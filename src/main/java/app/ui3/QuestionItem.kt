package app.ui3

import app.list.ListItem

class QuestionItem(val stepNumber: Int, query: String, val description: String?,
                   content: String?) : ListItem("content") {
    val query: String

    init {
        this.query = query
    }

    /**
     * A question item is treated as the same item as another question item with the same step number.
     */
    override fun isSameItem(item: ListItem) = item is QuestionItem && item.stepNumber == stepNumber
}
