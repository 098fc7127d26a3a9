/*
 * Dispatches three untyped arguments to one of two actions chosen by arity. Mode 0 treats receiver
 * as a UiControllerState and starts a language change on its controller. Any other arity binds
 * header, footer and content to a SecondLayerView receiver, in that order.
 */
package app.consent

import app.db.migration.WrappedException
import app.footer.SecondLayerViewModel
import app.header.HeaderViewModel
import app.ui2.BookmarkList
import app.secondlayer.SecondLayerView

internal class TripleArgHandler(
    private val receiver: Any,
    private val arity: Int,
) : Function3<Any?, Any?, Any?, Unit> {

    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?, p2: Any?, p3: Any?) {
        // Arguments and receiver are cast unchecked, so a mismatched type throws
        // ClassCastException at the cast, before any call is made.
        when (arity) {
            0 -> {
                val language = p1 as String
                val onSuccess = p2 as (Any?) -> Unit
                val onFailure = p3 as (Any?) -> Unit
                val consentCoreInitializer = receiver as UiControllerState
                // onSuccess receives the receiver itself rather than any value from the language
                // change, and failures are forwarded as the WrappedException given.
                val changeLanguageSuccess: () -> Unit = { onSuccess(consentCoreInitializer) }
                val changeLanguageFailure: (WrappedException) -> Unit = { onFailure(it) }
                consentCoreInitializer.controller.changeLanguage(
                    language,
                    changeLanguageSuccess,
                    changeLanguageFailure
                )
            }

            else -> {
                val content = p1 as BookmarkList
                val header = p2 as HeaderViewModel
                val footer = p3 as SecondLayerViewModel
                val view = receiver as SecondLayerView
                view.headerView.bind(view.settings, header)
                view.footerView.bind(footer)
                view.bindContent(content)
            }
        }
    }
}
