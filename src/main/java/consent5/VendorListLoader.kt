/*
 * Fetches the vendor list through the store's vendorListFetch, decodes the response body as a JSON
 * VendorList and saves it on the store.
 */
package consent5

import com.usercentrics.tcf.core.model.gvl.VendorList
import codec.JsonCodec as JsonProvider
import kotlinx.serialization.decodeFromString

object VendorListLoader {

    fun load(holder: StoreHolder) {
        val store = holder.store
        val fetch = store.vendorListFetch
        val response = fetch.fetchWithEtag { "" }
        store.vendorList = JsonProvider.json.decodeFromString<VendorList>(response.body)
    }
}
