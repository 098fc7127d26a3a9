package app.offers

import eu.galdarex.bgrouplibrary.activities.offers.PromotionDetailActivity
import eu.galdarex.bgrouplibrary.tools.ResultListener

/**
 * Loading state of the promotion detail while the entries are stored as a bookmark: the request
 * starts with onFailure2 and ends with onSuccess2 (as BookmarkConversion calls them). kind is the
 * caller's tag.
 */
class BookmarkDialogListener(private val activity: PromotionDetailActivity, val kind: Int) : ResultListener {
    override fun onSuccess2() {
        activity.showLoading(true)
    }

    override fun onFailure2() {
        activity.showLoading(false)
    }
}
