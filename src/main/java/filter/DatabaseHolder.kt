package filter

import app.list.ListItem

/**
 * The search field row of a filter list; FilterAdapter shows it with the search row layout.
 */
class DatabaseHolder(id: String) : ListItem(id)
