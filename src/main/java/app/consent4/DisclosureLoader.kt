/*
 * Fetches a cookie-disclosure JSON document on a background task and builds disclosure data from
 * it, the current consent settings and the TCF vendor list. The async block reaches the HTTP
 * requester through the storage adapter's delegate chain, decodes the response body and passes the
 * results to LibraryObjectHolder. The outcome goes to the onSuccess or onError callback.
 * getCurrentSettings supplies the settings used in that build.
 */
package app.consent4

import app.address.adapter.CallbackAdapter
import callbacks.ActionCallback
import app.callbacks.MultiHandlerLambda
import app.coroutines.CoroutineLauncher
import app.extras.LibraryObjectHolder
import app.extras.ObjectHolder
import app.fetch.HttpRequests
import app.misc.AppTaskDispatcher
import app.settings.fetch.DeferredTask
import app.tcf.TcfService
import com.usercentrics.sdk.v2.settings.data.ConsentDisclosureObject
import consent.json.JsonFormat
import consent.model.ConsentSettings
import consent.settings.SettingsHolder
import kotlinx.serialization.decodeFromString

internal class DisclosureLoader(
  private val dispatcher: CoroutineLauncher,
  private val tcfService: TcfService,
  private val storage: CallbackAdapter,
  private val settingsLegacy: SettingsHolder,
) : DisclosureSource {
  override fun load(
    cookieInfoURL: String,
    onSuccess: ActionCallback,
    onError: DeferredTask,
  ) {
    val task = dispatcher
      .async {
        // The vendor list must already be loaded; a null value throws here.
        val vendorList = tcfService.vendorList!!
        val deferred = ((storage.delegate as AppTaskDispatcher).target as HttpRequests).fetch(cookieInfoURL, null)
        val disclosureObj = JsonFormat.json.decodeFromString<ConsentDisclosureObject>(deferred.body)

        // Settings must be available as well; a null vendor-list f becomes an empty map.
        LibraryObjectHolder(disclosureObj, getCurrentSettings()!!, vendorList.f ?: emptyMap())
          .buildDisclosures()
      }
    task.setSuccessCallback(MultiHandlerLambda(25, this, onSuccess))
    task.setErrorCallback(MultiHandlerLambda(26, this, onError))
  }

  override fun getCurrentSettings(): ConsentSettings? {
    val state = settingsLegacy.settings.state
    if (state != null) {
      // Settings sit in the third slot of the state's result; a missing state or result yields
      // null.
      val holder = state.result as ObjectHolder<*, *, *>?
      if (holder != null) {
        return holder.third as ConsentSettings?
      }
    }
    return null
  }
}
