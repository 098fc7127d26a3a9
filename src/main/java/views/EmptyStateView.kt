package views

import android.content.Context
import android.widget.FrameLayout

/**
 * The area a list screen shows in place of its rows while it has none.
 */
class EmptyStateView(context: Context) : FrameLayout(context)
