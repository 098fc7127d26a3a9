package app.ui3

import app.list.ListItem

/**
 * A row without data, such as the spacer after a product advisor step's answers.
 */
class OtherItem(id: String) : ListItem(id)
