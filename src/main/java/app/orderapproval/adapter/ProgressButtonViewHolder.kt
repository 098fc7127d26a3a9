/*
 * View holder exposing the SimpleProgressButton found by id in its view. The cast throws if that
 * view is missing or has another type.
 */
package app.orderapproval.adapter

import android.view.View
import eu.galdarex.bgrouplibrary.R
import eu.galdarex.bgrouplibrary.views.localization.SimpleProgressButton
import recycler.BaseViewHolder

class ProgressButtonViewHolder(view: View) : BaseViewHolder(view) {
    val button: eu.galdarex.bgrouplibrary.views.localization.SimpleProgressButton = view.findViewById(R.id.simple_progress_button) as SimpleProgressButton
}
