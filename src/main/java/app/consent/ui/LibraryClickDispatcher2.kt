package app.consent.ui

import android.view.View
import com.usercentrics.sdk.ui.components.UCImageView
import consentmodel.ItemModel

/**
 * Kind 0 of the shrunk build's ClickDispatcher2: the consent layer's item icon click. Its types are
 * the consent SDK's internals, which are not in this build, and the app builds no such listener, so
 * this file stays out.
 */
class LibraryClickDispatcher2(val onClickListener: Any?, val lifecycleOwner: Any?, val clickTarget: Any?, val type: Int) : View.OnClickListener {

    override fun onClick(v: View) {
        when (type) {
            0 -> ItemListener.handleIconClick(onClickListener as ItemModel, lifecycleOwner as ItemListener, clickTarget as UCImageView)
        }
    }
}
