package app.cart.helpers

import android.content.Context
import android.content.Intent
import android.os.Bundle
import eu.galdarex.bgrouplibrary.activities.order.detail.OrderDetailActivity
import eu.galdarex.bgrouplibrary.data.user.User
import eu.galdarex.bgrouplibrary.repository.DataResult
import eu.galdarex.bgrouplibrary.viewmodels.UserInformation
import java.io.Serializable

/**
 * Static helpers of the app: fragment argument bundles, list copies, the order intent, and the
 * features that a chemical-database-only user's account leaves out (services, account data,
 * orders, bookmarks, sales rep, cost centres, security settings and promotions).
 */
object BundleUtils {

    @JvmStatic
    fun get(bundle: Bundle?, key: String, defaultValue: Any?): Any? = bundle?.get(key) ?: defaultValue

    @JvmStatic
    fun getBundleValue(bundle: Bundle?, key: String, defaultValue: Any?): Any? = get(bundle, key, defaultValue)

    @JvmStatic
    fun getSerializable(bundle: Bundle?, key: String, defaultValue: Any?): Any? = get(bundle, key, defaultValue)

    @JvmStatic
    fun getValue(bundle: Bundle?, key: String, defaultValue: Any?): Any? = get(bundle, key, defaultValue)

    @JvmStatic
    fun put(bundle: Bundle?, key: String, value: CharSequence?) {
        bundle?.putCharSequence(key, value)
    }

    @JvmStatic
    fun putSerializable(bundle: Bundle?, key: String, value: Serializable?) {
        bundle?.putSerializable(key, value)
    }

    /** The given bundle (or a new one) with the value added under key. */
    @JvmStatic
    fun withSerializable(bundle: Bundle?, key: String, value: Serializable?): Bundle =
        (bundle ?: Bundle()).apply { putSerializable(key, value) }

    @JvmStatic
    fun createBundle(bundle: Bundle?, key: String, value: Int): Bundle = (bundle ?: Bundle()).apply { putInt(key, value) }

    @JvmStatic
    fun <T> toMutableList(list: List<T>?): MutableList<T> = if (list == null) ArrayList() else ArrayList(list)

    @JvmStatic
    fun <T> copyList(list: List<T>?): ArrayList<T> = if (list == null) ArrayList() else ArrayList(list)

    /** Completed without an error. */
    @JvmStatic
    fun isSuccessful(result: DataResult<*>?): Boolean = result?.state != null && result.state.completed && result.state.error == null

    /** Opens the order of the given number. */
    @JvmStatic
    fun createIntent(context: Context, orderNumber: String): Intent =
        Intent(context, OrderDetailActivity::class.java).putExtra("extra.order.code", orderNumber)

    /** The user's initials, such as "MM" for Max Muster; empty without a name. */
    @JvmStatic
    fun getAvatarLabel(user: User?): String =
        listOf(user?.firstName, user?.lastName).mapNotNull { it?.trim()?.firstOrNull()?.uppercaseChar() }.joinToString("")

    @JvmStatic
    fun isSalutationVisible(information: UserInformation?): Boolean = information?.genderVisible == true

    @JvmStatic
    fun shouldShowSalutation(information: UserInformation?): Boolean = isSalutationVisible(information)

    @JvmStatic
    fun isRestrictedUser(user: User?): Boolean = user?.isChemicalDatabaseOnlyUser == true

    @JvmStatic
    fun isServiceAccessRestricted(user: User?): Boolean = isRestrictedUser(user)

    @JvmStatic
    fun isAccountDataRestricted(user: User?): Boolean = isRestrictedUser(user)

    @JvmStatic
    fun isOrderAccessRestricted(user: User?): Boolean = isRestrictedUser(user)

    @JvmStatic
    fun hidesBookmarks(user: User?): Boolean = isRestrictedUser(user)

    @JvmStatic
    fun hidesSalesRep(user: User?): Boolean = isRestrictedUser(user)

    @JvmStatic
    fun isCostCenterHidden(user: User?): Boolean = isRestrictedUser(user)

    @JvmStatic
    fun isSecurityHidden(user: User?): Boolean = isRestrictedUser(user)

    @JvmStatic
    fun isPromotionsEnabled(user: User?): Boolean = !isRestrictedUser(user)
}
