package eu.galdarex.bgrouplibrary.activities.address

import app.consent2.ConsentBackgroundTask
import app.language.LanguageHolder
import app.location.LocationAwareResponse
import consent.settings.SettingsHolder
import consentcore.LocationResultCallback
import consentmodel.ConsentSetupParams
import gvl.GvlData
import holder.ValueHolder

/**
 * The kinds of the shrunk build's merged callback that belong to the consent SDK's internals (its
 * location answer, settings copy and TCF vendor list declarations), taken out of
 * [AddressCallbackAction], which keeps the app's own kinds. Nothing in the app constructs these
 * kinds and their shrunk types are not in this build, so this file stays out of it.
 */
class LibraryAddressCallbackAction(
    val kind: Int,
    val target: Any?,
    val payload: Any?
) : Function1<Any?, Any?> {

    override fun invoke(p1: Any?): Any? = when (kind) {
        6 -> {
            val response = (payload as LanguageHolder).response
            // Content and location must both be present; !! throws NullPointerException if either
            // is null.
            val content = response.content!!
            val location = response.location!!
            (target as LocationResultCallback).invoke(LocationAwareResponse(content, location))
            Unit
        }
        9 -> {
            val params = p1 as ConsentSetupParams
            // The holder gets the value returned by params.copy(), and it is set before the
            // background task runs.
            val freshCopy = params.copy()
            (target as SettingsHolder).settings = freshCopy
            (payload as ConsentBackgroundTask).invoke()
            Unit
        }
        12 -> {
            // Declarations must be non-null, or !! throws.
            val declarations = ((payload as ValueHolder).value as GvlData).declarations!!
            (target as (Any?) -> Unit).invoke(declarations)
            Unit
        }
        else -> {
            // The vendor list must be non-null, or !! throws.
            val vendorList = ((payload as ValueHolder).value as GvlData).vendorList!!
            (target as (Any?) -> Unit).invoke(vendorList)
            Unit
        }
    }
}
