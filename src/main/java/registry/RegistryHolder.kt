package registry

import android.view.View
import app.cart.banner.SuccessorProvider
import app.offers.PromotionViewHolder
import app.view.util.ViewHelpers

/**
 * A kind with the two values its caller hands on. Kind 8 is a promotion row's progress while its
 * product is replaced by the successor: target is the row's progress bar, extra the row.
 */
class RegistryHolder(@JvmField val kind: Int, @JvmField val target: Any?, @JvmField val extra: Any?) : SuccessorProvider {
    override fun onStart() {
        if (kind == 8) {
            ViewHelpers.setVisible(target as View)
            ViewHelpers.setInvisible((extra as PromotionViewHolder).infoIcon2)
        }
    }

    override fun onFinish() {
        if (kind == 8) {
            ViewHelpers.setInvisible(target as View)
            ViewHelpers.setVisible((extra as PromotionViewHolder).infoIcon2)
        }
    }
}
