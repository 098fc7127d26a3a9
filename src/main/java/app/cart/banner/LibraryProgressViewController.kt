package app.cart.banner

import widget.ProgressButton
import widget.ProgressCallbacks

// The progress button library's reset callback, which the shrunk build merged into
// ProgressViewController. The library's button class is not in this build and no job goes through
// this role, so this file stays out.
internal class LibraryProgressViewController(private val target: Any) : ItemListener, ProgressCallbacks {
    override fun onReset() {
        with((target as ProgressButton)) {
            setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
            setPadding(0, 0, 0, 0)
            text = defaultText
            isLoading = false
            state = 2
            // Called after text, loading flag and state are reset.
            stateHandler.onStateChanged(this)
        }
    }
}
