package app.consent.ui

import android.view.View
import com.usercentrics.sdk.ui.secondLayer.component.footer.UCSecondLayerFooter

/**
 * Kinds of the shrunk build's ClickDispatcher that the app never builds: a button click lambda and
 * the consent layer's second-layer footer. Their types are not in this build, so this file stays
 * out.
 */
class LibraryClickDispatcher(@JvmField val target: Any, @JvmField val kind: Int) : View.OnClickListener {

    override fun onClick(view: View) {
        when (kind) {
            0 -> {
                (target as ButtonClickLambda).invoke()
            }

            13 -> {
                UCSecondLayerFooter.o(target as UCSecondLayerFooter)
            }
        }
    }
}
