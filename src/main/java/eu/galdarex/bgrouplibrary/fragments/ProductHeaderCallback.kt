/*
 * Handles a variant option response for a ProductHeaderFragment: a non-null body is cast to
 * VariantOptionEntry, and the header may then load successor replacements for that option.
 */
package eu.galdarex.bgrouplibrary.fragments

import app.listeners.NoOpBase
import app.listeners.VariantOptionEntry
import androidx.fragment.app.Fragment
import api.ApiResult

class ProductHeaderCallback(private val headerFragment: ProductHeaderFragment) : NoOpBase() {
    override fun getFragment(): Fragment = this.headerFragment

    override fun onResponseReceived(apiResult: ApiResult<*>?) {
        val v = apiResult?.body

        if (v != null) {
            val variantOptionEntry = v as VariantOptionEntry
            val option = variantOptionEntry.option
            val u = headerFragment
            // Loads only when the activity does not skip replacements and the sales status is "81"
            // or "90"; a null option matches neither, so nothing loads.
            if (!u.mActivity.skipSuccessorReplacements && (option?.salesStatus == "81" || option?.salesStatus == "90" ) ) {
                u.loadSuccessorReplacements(option?.code, variantOptionEntry.selected)
            }
        }
    }
}
