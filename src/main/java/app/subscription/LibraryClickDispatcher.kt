package app.subscription

import android.content.Context
import android.view.View
import app.core3.ButtonTypeMapper
import buttons.ButtonData
import callbacks.CallbackHolder
import com.usercentrics.sdk.ui.secondLayer.component.header.UCSecondLayerHeader
import consent.CcpaFieldParser
import eu.galdarex.bgrouplibrary.tools.MultiplexedCallbacks
import setup.ConsentSetupParams

/**
 * Tag 7 of ClickDispatcher, which the shrinker merged in from the consent SDK's own second layer
 * header (its buttons' clicks). No job goes through it and the SDK's UI classes are not in this
 * build, so this file stays out of it.
 */
class LibraryClickDispatcher(tag: Int, primary: Any?, secondary: Any?) : ClickDispatcher(tag, primary, secondary) {

    override fun onClick(view: View) {
        when (this.tag) {
            7 -> {
                val uCSecondLayerHeader = primary as UCSecondLayerHeader
                val buttonData = secondary as ButtonData
                val controller = uCSecondLayerHeader.viewModel.secondLayerController
                // Only buttons whose type maps to code 0 are handled; every other click is
                // ignored. A null label is stored as "".
                if (ButtonTypeMapper.toCode(buttonData.type) == 0) {
                    val label = buttonData.label ?: ""
                    CcpaFieldParser.storeSelection((controller.environment.setupParams as ConsentSetupParams).context as Context, label)
                    (CallbackHolder.callback ?: MultiplexedCallbacks(8)).onEvent(buttonData.event)
                }
            }
            else -> super.onClick(view)
        }
    }
}
