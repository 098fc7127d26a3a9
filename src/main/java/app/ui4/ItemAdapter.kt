package app.ui4

import app.list.AdapterHost
import app.list.ListAdapter2

/**
 * A list adapter over ListItem rows that ignores load failures. Subclasses add their own rows and
 * may react to the actions their rows send.
 */
open class ItemAdapter : ListAdapter2 {

    constructor() : super()

    constructor(host: AdapterHost) : super(host)

    override fun onLoadFailed(s: String?) {
    }

    open fun handleAction(action: String) {
    }

    /** Search text typed over the list; lists without a search ignore it. */
    open fun setSearchText(str: String?) {
    }
}
