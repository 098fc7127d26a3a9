package app.bookmark

import app.cart.checkout.CartProductsLambda
import com.usercentrics.sdk.services.deviceStorage.models.StorageTCF
import com.usercentrics.sdk.v2.settings.data.TCF2Settings
import app.util5.TcfConsentState
import consent.TcfLanguages
import consent.VendorList

/**
 * The branch of BookmarkEditActionLambda that the shrinker merged in from the consent SDK (loading
 * the TCF vendor list's language). No job goes through it and the SDK's TCF classes are not in this
 * build, so this file stays out of it.
 */
class LibraryBookmarkEditActionLambda(owner: Any, holder: Any, context: Any, product: Any, entry: Any, branch: Int) :
    BookmarkEditActionLambda(owner, holder, context, product, entry, branch) {
    override fun invoke(p1: Any?) {
        when (branch) {
            0, 1 -> super.invoke(p1)
            else -> {
                val gvl = owner.let { p1 as VendorList }
                val manager = owner as TcfConsentState
                // settings must be loaded by now. The language code is compared in uppercase but
                // passed on in its original case.
                val settings = manager.settingsService.settingsData?.data
                // fall back to English when the language is not in the supported set
                val lang = with(settings!!.d.uppercase()) { if (this !in TcfLanguages.supported) "en" else settings.d }

                manager.loadLanguage(lang, CartProductsLambda(manager, gvl, context as TCF2Settings, product as StorageTCF, entry as CartProductsLambda, 2), holder as (Any?) -> Unit)
            }
        }
    }
}
