package app.dispatch

import app.listeners.VoucherCallback
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import app.listeners.EmptyTag
import binding.BindingHolder
import eu.galdarex.bgrouplibrary.R

/**
 * One class for the small view bindings (a root with its one child view) and the two-value holders
 * that the app hands around as listeners. `kind` tells them apart; `first` is the root view or the
 * first value, `second` the child view or the second value.
 */
class ArticlesBinding(@JvmField val kind: Int, @JvmField val first: Any?, @JvmField val second: Any?) : ViewBinding, EmptyTag, VoucherCallback {

    constructor(first: Any?, second: Any?) : this(0, first, second)

    @JvmField
    val root: View? = first as? View

    val textView: Any? get() = second
    val label: Any? get() = second
    val target: Any? get() = first
    @JvmField
    val controller: Any? = first
    @JvmField
    val holder: Any? = second

    /** The product page's reload view: its container and the binding of its reload button. */
    @JvmField
    val reloadContainer: Any? = first
    @JvmField
    val reloadBinding: Any? = (second as? View)?.let { BindingHolder(it) }
    val onAddToCartClick: Any? get() = second

    override fun getRoot(): View = first as View

    companion object {
        /**
         * A row whose root is its own text view binds to itself; otherwise the child is the
         * root's first child view.
         */
        @JvmStatic
        fun bind(view: View): ArticlesBinding =
            ArticlesBinding(0, view, if (view is ViewGroup && view.childCount > 0) view.getChildAt(0) else view)

        @JvmStatic
        fun inflate(inflater: LayoutInflater): ArticlesBinding =
            bind(inflater.inflate(R.layout.activity_login, null, false))

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): ArticlesBinding =
            bind(inflater.inflate(R.layout.item_expandable_header, parent, attachToParent))
    }
}
