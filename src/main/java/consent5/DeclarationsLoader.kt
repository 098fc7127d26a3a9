/*
 * Fetches the declarations for the given source through the store's declarationsFetch, decodes the
 * body as JSON Declarations and saves them on the store.
 */
package consent5

import com.usercentrics.tcf.core.model.gvl.Declarations
import codec.JsonCodec as JsonProvider
import kotlinx.serialization.decodeFromString

object DeclarationsLoader {

    fun load(holder: StoreHolder, source: String) {
        val store = holder.store
        val fetch = store.declarationsFetch
        val response = fetch.fetchWithEtag { source }
        store.declarations = JsonProvider.json.decodeFromString<Declarations>(response.body)
    }
}
