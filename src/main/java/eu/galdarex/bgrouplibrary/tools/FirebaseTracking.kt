/*
 * Sends analytics events and user properties to Firebase Analytics through one shared object. The
 * calls only take effect after the mutable firebaseAnalytics field has been assigned. Most methods
 * drop their event while it is null, but setConsentGranted requires it to be set. Ecommerce events
 * such as list views, item selection, and cart and wishlist changes turn Product objects into item
 * bundles through TrackingProductMapper. They then attach currency, value and items through
 * putEcommerceParams and log the result. Resource-based category events go through
 * logCategoryEvent, and screen names go through setCurrentScreen.
 */
package eu.galdarex.bgrouplibrary.tools

import android.content.BroadcastReceiver
import android.content.Context
import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import app.cart.checkout.TrackingProductMapper
import util.ListUtils
import app.common.FormatUtils
import text.StringUtils
import app.view.util.ViewHelpers
import com.google.firebase.analytics.FirebaseAnalytics
import eu.galdarex.bgrouplibrary.data.order.CartModification
import eu.galdarex.bgrouplibrary.data.product.MaterialVariantOption
import eu.galdarex.bgrouplibrary.data.product.Price
import eu.galdarex.bgrouplibrary.repository.CountryLanguageRepository
import eu.galdarex.bgrouplibrary.tools.TrackingManager.Product
import imageutil.DefaultScheduler
import java.util.EnumMap
import java.util.Locale

object FirebaseTracking {
    @JvmField
    var firebaseAnalytics: FirebaseAnalytics? = null
    @JvmField
    val receiver: BroadcastReceiver = TrackingReceiver()

    @JvmStatic
    fun viewItemList(title: String?, listId: String?, products: List<TrackingManager.Product?>?) {
        // The mapping runs before the null check, so it happens even when analytics is unset. The
        // cast assumes toBundles returns an ArrayList of Bundle.
        val bItems = TrackingProductMapper.toBundles(products as List<TrackingManager.Product?>?) as ArrayList<Bundle>
        val firebaseAnalytics = this.firebaseAnalytics ?: return
        // An empty or null product list produces no view_item_list event at all.
        if (!ListUtils.isNotEmpty(bItems)) return
        val bundle = Bundle()
        bundle.putString("item_list_id", listId)
        bundle.putString("item_list_name", title)
        if (ViewHelpers.isNotEmptyList(bItems)) {
            bundle.putParcelableArrayList("items", bItems)
        }
        firebaseAnalytics.logEvent("view_item_list", bundle)
    }

    @JvmStatic
    fun selectItem(product: Product?, locationId: String?, locationTitle: String?) {
        val firebaseAnalytics = this.firebaseAnalytics ?: return
        val bundle = Bundle()
        // A null or empty location becomes "", so both list keys are always present on
        // select_item.
        bundle.putString(
            "item_list_id",
            if (StringUtils.isNotEmpty(locationId)) locationId else ""
        )
        bundle.putString(
            "item_list_name",
            if (StringUtils.isNotEmpty(locationTitle)) locationTitle else ""
        )
        val items = ArrayList<Product>()
        product?.let { items.add(it) }
        // A null product gives an empty list, so putEcommerceParams adds no items. With a null
        // currency, a null coupon and value 0.0, it adds nothing else either.
        putEcommerceParams(bundle, null, null, 0.0, TrackingProductMapper.toBundles(items))
        firebaseAnalytics.logEvent("select_item", bundle)
    }

    @JvmStatic
    fun productToBundle(product: Product): Bundle {
        val item = Bundle()
        // putIfNotEmpty skips empty values, so the "" fallback means a product without a sku gets
        // no item_id key at all, rather than an empty one.
        putIfNotEmpty(
            FirebaseAnalytics.Param.ITEM_ID,
            if (StringUtils.isNotEmpty(product.sku)) product.sku else "",
            item
        )
        putIfNotEmpty(
            FirebaseAnalytics.Param.ITEM_NAME,
            if (StringUtils.isNotEmpty(product.name)) product.name else "",
            item
        )
        putIfNotEmpty(
            FirebaseAnalytics.Param.ITEM_CATEGORY,
            if (StringUtils.isNotEmpty(product.category)) product.category else "",
            item
        )
        // The variant is sent only for a positive vpe, written as a string. For example, vpe 12
        // becomes "12".
        if (product.vpe > 0) {
            item.putString(
                FirebaseAnalytics.Param.ITEM_VARIANT,
                java.lang.Long.toString(product.vpe)
            )
        }
        // Only a price of exactly 0.0 is left out, so negative prices are still sent.
        if (product.price != 0.0) {
            item.putDouble(FirebaseAnalytics.Param.PRICE, product.price)
        }
        // Quantity is always written, including 0.
        item.putLong(FirebaseAnalytics.Param.QUANTITY, product.quantity.toLong())
        return item
    }

    @JvmStatic
    fun setConsentGranted(granted: Boolean) {
        // The same status is applied to all four consent types, so analytics and ad consent cannot
        // differ.
        val setting = if (granted) FirebaseAnalytics.ConsentStatus.GRANTED else FirebaseAnalytics.ConsentStatus.DENIED
        val consentSettings = EnumMap<FirebaseAnalytics.ConsentType, FirebaseAnalytics.ConsentStatus>(FirebaseAnalytics.ConsentType::class.java)
        consentSettings[FirebaseAnalytics.ConsentType.ANALYTICS_STORAGE] = setting
        consentSettings[FirebaseAnalytics.ConsentType.AD_STORAGE] = setting
        consentSettings[FirebaseAnalytics.ConsentType.AD_USER_DATA] = setting
        consentSettings[FirebaseAnalytics.ConsentType.AD_PERSONALIZATION] = setting

        // Unlike the other methods there is no null guard here, so firebaseAnalytics must be
        // assigned before this call or a NullPointerException follows.
        firebaseAnalytics!!.setConsent(consentSettings)
    }

    @JvmStatic
    fun trackEventFromResources(
        context: Context?,
        eventNameResId: Int,
        categoryResId: Int,
        actionResId: Int,
        label: String?
    ) {
        // A null context drops the event before any resource lookup. An invalid resource id makes
        // getString throw.
        if (context == null) return
        logCategoryEvent(
            context.getString(eventNameResId),
            context.getString(categoryResId),
            context.getString(actionResId),
            label
        )
    }

    @JvmStatic
    fun logCategoryEvent(eventName: String?, category: String?, action: String?, label: String?) {
        val params = Bundle()
        params.putString("category", category)
        params.putString("action", action)
        // The label key is omitted when null, while category and action are put even when null.
        if (label != null) {
            params.putString("label", label)
        }
        // If analytics is unset, the event is silently discarded.
        firebaseAnalytics?.logEvent(eventName, params)
    }

    @JvmStatic
    fun setScreenFromResource(context: Context?, activity: FragmentActivity?, titleResId: Int) {
        if (context == null) return
        setCurrentScreen(activity, context.getString(titleResId))
    }

    @JvmStatic
    fun setCurrentScreen(activity: FragmentActivity?, title: String?) {
        if (firebaseAnalytics == null) return
        // Passes null as the screen class, so only the title is reported.
        firebaseAnalytics!!.setCurrentScreen(activity, title, null)
    }

    @JvmStatic
    @Synchronized
    fun setCountryAndLanguage(context: Context) {
        // The method is synchronized on this object, so concurrent calls cannot interleave their
        // two property writes. Codes are lowercased with the default locale, and a null code is
        // passed through as null.
        if (firebaseAnalytics == null) return
        val repository = CountryLanguageRepository.getInstance(context)
        var countryCode = repository.getCountryCode(context)
        if (countryCode != null) {
            countryCode = countryCode.lowercase(Locale.getDefault())
        }
        var languageCode = repository.getLanguageCode(context)
        if (languageCode != null) {
            languageCode = languageCode.lowercase(Locale.getDefault())
        }
        firebaseAnalytics!!.setUserProperty("country_code", countryCode)
        firebaseAnalytics!!.setUserProperty("language_code", languageCode)
    }

    fun addToCart(product: Product?, price: Price?) {
        if (product == null) return
        val bundle = Bundle()
        val currency: String = DefaultScheduler.getCurrency()
        val value = if (null != price && price.value != null) price.value!!.toDouble() else 0.0
        val listProducts = ArrayList<Product>()
        listProducts.add(product)
        putEcommerceParams(bundle, currency, null, value, TrackingProductMapper.toBundles(listProducts))
        sendEvent(bundle, FirebaseAnalytics.Event.ADD_TO_CART)
    }

    @JvmStatic
    fun trackCartModification(modification: CartModification?) {
        if (modification == null) return
        if (modification.isSuccessFul) {
            // Only successful modifications whose entry has a product are tracked. The entry's
            // totalPrice becomes the event value.
            if (modification.entry?.product != null) {
                val product = DefaultScheduler.getTrackingProduct(modification.entry)
                addToCart(
                    product, modification.entry?.totalPrice ?: null
                )
            }
        }
    }

    fun addToWishlist(product: Product?, qty: Int?, variantOption: MaterialVariantOption?) {
        if (product == null) return
        val bundle = Bundle()
        // This writes into the caller's Product object. The quantity is replaced only by a
        // positive qty.
        if (qty != null && qty > 0) {
            product.quantity = qty.toLong()
        }
        // The product is already non-null here, so this branch depends only on variantOption. When
        // present, the current net price replaces product.price, and salesUnit always replaces
        // vpe.
        if (!arrayOf(product, variantOption).contains(null)) {
            val value = variantOption!!.priceInfos?.current?.net?.value ?: null
            if (value != null) {
                product.price = value.toDouble()
            }
            product.vpe = variantOption.salesUnit
        }
        val currency: String = DefaultScheduler.getCurrency()
        // The value is quantity times unit price. For example, 3 × 4.5 gives 13.5. A zero or
        // negative result is dropped by putEcommerceParams.
        val value = product.quantity * product.price
        val listProducts = ArrayList<Product>()
        listProducts.add(product)
        putEcommerceParams(bundle, currency, null, value, TrackingProductMapper.toBundles(listProducts))
        // Wishlist additions always report the fixed list id and name "wishlist".
        bundle.putString("item_list_id", "wishlist")
        bundle.putString("item_list_name", "wishlist")
        sendEvent(bundle, "add_to_wishlist")
    }

    fun removeFromCart(product: Product?, price: Price?) {
        if (product == null) return
        val bundle = Bundle()
        val currency: String = DefaultScheduler.getCurrency()
        val value = if (null != price && price.value != null) price.value!!.toDouble() else 0.0
        val listProducts = ArrayList<Product>()
        listProducts.add(product)
        putEcommerceParams(bundle, currency, null, value, TrackingProductMapper.toBundles(listProducts))
        sendEvent(bundle, "remove_from_cart")
    }

    @JvmStatic
    fun sendEvent(bundle: Bundle?, event: String?) {
        if (firebaseAnalytics == null) return
        firebaseAnalytics!!.logEvent(event, bundle)
        // The string returned here is not used.
        FormatUtils.bundleToString(bundle)
    }

    fun putIfNotEmpty(key: String, value: String?, bundle: Bundle) {
        // An empty key or empty value leaves the bundle unchanged.
        if (!StringUtils.isNotEmpty(key)) return
        if (!StringUtils.isNotEmpty(value)) return
        bundle.putString(key, value)
    }

    fun putEcommerceParams(
        bundle: Bundle,
        currency: String?,
        couponCode: String?,
        value: Double,
        items: ArrayList<*>?
    ) {
        if (StringUtils.isNotEmpty(currency)) {
            bundle.putString(FirebaseAnalytics.Param.CURRENCY, currency)
        }
        if (StringUtils.isNotEmpty(couponCode)) {
            bundle.putString(FirebaseAnalytics.Param.COUPON, couponCode)
        }
        // Only positive values are reported, so 0.0 means no value key.
        if (value > 0) {
            bundle.putDouble(FirebaseAnalytics.Param.VALUE, value)
        }
        if (ViewHelpers.isNotEmptyList(items)) {
            // The cast is unchecked, so items must already hold Bundle elements, as produced by
            // TrackingProductMapper.toBundles.
            bundle.putParcelableArrayList(FirebaseAnalytics.Param.ITEMS, items as ArrayList<Bundle>)
        }
    }
}
