/*
 * Deferred lookup tied to an ItemListener: each call fetches again, with no caching, returning a
 * drawable or a child view chosen by kind.
 */
package app.consent.ui

import com.usercentrics.sdk.ui.components.UCImageView
import com.usercentrics.sdk.ui.components.UCTextView
import utils.ResultUtils

/**
 * Lazily resolves one of the item's drawables or child views.
 */
class ViewLookup2(val target: ItemListener, val kind: Int) : Function0<Any?> {
    /**
     * Kinds 0 and 1 load drawables through the target's context, 2 finds an image view, 3 a text
     * view, and every other kind falls to the last text-view lookup.
     */
    override fun invoke(): Any? = when (kind) {
        0 -> ResultUtils.getDrawable(target.context, 2131231332)
        1 -> ResultUtils.getDrawable(target.context, 2131231334)
        2 -> target.findViewById<UCImageView>(2131429404)
        3 -> target.findViewById<UCTextView>(2131429405)
        else -> target.findViewById<UCTextView>(2131429406)
    }
}
