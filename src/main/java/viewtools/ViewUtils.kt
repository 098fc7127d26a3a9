package viewtools

import android.view.View
import android.widget.TextView
import app.view.util.ViewHelpers
import eu.galdarex.bgrouplibrary.data.user.User

/** The steps of a price row once its price text is in. */
object ViewUtils {

    /** A view that shows the loading: hidden once the price is in. */
    @JvmStatic
    fun updateView(view: View?) = ViewHelpers.setGone(view)

    /** The price text: shown to a logged-in user, hidden from an anonymous one (who sees no prices). */
    @JvmStatic
    fun bindUser(view: TextView?, user: User?) = ViewHelpers.setVisibleOrGone(view, user != null && !user.isAnonymous)
}
