package app.adapter

import android.view.View
import recycler.BaseViewHolder

/** Holds a risk assessment's head row; RiskIndicatorLookup finds its name and its risk indicator. */
class SecondaryViewHolder(view: View) : BaseViewHolder(view) {
    val lazyFirst = lazy(RiskIndicatorLookup(this, 1))
    val lazySecond = lazy(RiskIndicatorLookup(this, 0))
}
