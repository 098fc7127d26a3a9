package view

import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import app.view.util.ViewHelpers
import recycler.BaseViewHolder

/** Holds a customer service row; LazyViewFinder finds its icon and its name. */
internal class CustomerServiceTextIconViewHolder(view: View) : BaseViewHolder(view) {
    val iconView: Lazy<AppCompatImageView> = ViewHelpers.createUnsafeLazy { LazyViewFinder(this, LazyViewFinder.ICON)() as AppCompatImageView }
    val nameText: Lazy<AppCompatTextView> = ViewHelpers.createUnsafeLazy { LazyViewFinder(this, 1)() as AppCompatTextView }
}
