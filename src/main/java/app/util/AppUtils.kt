/*
 * Gathers static helpers in the companion of a small abstract callback class: parsing unsigned
 * numbers, corner and bounding-box geometry, view lookup, filter building, reading Room schema
 * rows, camera selection and color shading. Most helpers stand alone. The stored user and profile
 * mode form one connected group. saveUser compares against loadUser, runs validateNetPriceSwitch
 * to write the price flags, stores the JSON and then broadcasts a change. currentUserMode,
 * setTssMode and isNetPriceMode share the userMode cache, which is filled lazily from the
 * USER_MODE preference.
 */
package app.util

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.database.Cursor
import android.graphics.Color
import android.graphics.Point
import android.graphics.Rect
import android.os.Build
import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputConnection
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModel
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.room.util.TableInfo
import androidx.sqlite.db.SupportSQLiteDatabase
import app.common.MainApplication
import app.common.ProfileMode
import com.google.android.gms.internal.mlkit_vision_text_common.zzf
import com.usercentrics.sdk.ui.color.UsercentricsShadedColor
import com.usercentrics.sdk.UsercentricsReadyStatus
import eu.galdarex.bgrouplibrary.activities.BaseActivity
import eu.galdarex.bgrouplibrary.activities.newsletter.NewsletterActivity
import eu.galdarex.bgrouplibrary.data.helper.SecurityHelper
import eu.galdarex.bgrouplibrary.data.product.ArticleDocumentsData
import eu.galdarex.bgrouplibrary.data.user.User
import filter.ListFilter
import java.util.Collections
import java.util.TreeMap
import kotlin.math.cos
import kotlin.math.floor
import kotlin.math.sin
import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.nullable
import modes.ProfileModeUtils
import account.NetPriceConfig as PreferenceHelper

/**
 * Subclasses supply the two callbacks below; the companion's helpers are static and never touch an
 * instance.
 */
abstract class AppUtils {

    /**
     * Receives the error when the operation the subclass waits on fails.
     */
    abstract fun onFailure(error: Throwable)

    /**
     * Receives the UsercentricsReadyStatus when that operation succeeds.
     */
    abstract fun onSuccess(params: UsercentricsReadyStatus)

    companion object {

        // Process-wide cache of the profile mode, where null means not read yet; currentUserMode
        // and isNetPriceMode fill it from USER_MODE, and setTssMode overwrites it.
        @JvmField
        var userMode: ProfileMode? = null
        // Threshold for isLoggable: levels at or above it pass without asking the platform log; 3
        // equals Log.DEBUG.
        @JvmField
        var logLevel: Int = 3

        @JvmStatic
        fun getConfiguredContext(context: Context): Context? {
            // Starts from the application context so the result does not hold on to an activity,
            // then re-targets it to match the caller.
            var application = context.applicationContext
            // On API 34 and later the application context is moved to the caller's device, for
            // example a virtual display device, when the two differ.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                val deviceId = context.deviceId
                if (deviceId != application.deviceId) {
                    application = application.createDeviceContext(deviceId)
                }
            }
            // On API 30 and later the caller's attribution tag is carried over, so work done
            // through the returned context is attributed like the caller's.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                val attributionTag = context.attributionTag
                if (attributionTag != application.attributionTag) {
                    application = application.createAttributionContext(attributionTag)
                }
            }
            return application
        }

        @JvmStatic
        fun zzf.getCornerPoints(): List<Point> {
            // Builds a rotated rectangle: zza and zzb give the first corner, zzc the side along
            // angle zze in degrees, and zzd the side perpendicular to it. With zze = 0 the corners
            // are (zza, zzb), (zza+zzc, zzb), (zza+zzc, zzb+zzd) and (zza, zzb+zzd).
            val result = Array(4) { Point() }
            val cosR = cos(Math.toRadians(zze.toDouble()))
            val sinR = sin(Math.toRadians(zze.toDouble()))

            result[0] = Point(zza, zzb)
            // toInt truncates toward zero, so rotated corners can sit up to one pixel off the
            // exact value.
            result[1] = Point((zza + zzc * cosR).toInt(), (zzb + zzc * sinR).toInt())
            result[2] =
                Point((result[1].x - zzd * sinR).toInt(), (result[1].y + zzd * cosR).toInt())
            // The fourth corner completes the parallelogram from the other three, so it carries
            // their rounding instead of adding its own.
            result[3] = Point(
                result[0].x + result[2].x - result[1].x,
                result[0].y + result[2].y - result[1].y
            )
            return result.asList()
        }

        // Parses an unsigned decimal number; returns null on invalid input or overflow.
        @JvmStatic
        fun parseUInt(s: String): UInt? {
            val length = s.length
            if (length == 0) return null
            var start = 0
            val firstChar = s[0]
            // Any first character below '0' other than '+' is rejected, so "-5" returns null; a
            // lone "+" returns null as well.
            if (firstChar < '0') {
                if (length == 1 || firstChar != '+') return null

                start++
            }

            var result = 0u
            val limit = 119304647u // UInt.MAX_VALUE / 36
            val limitBeforeMul = limit

            for (i in start until length) {
                // Character.digit also accepts non-ASCII decimal digits, so those parse as their
                // numeric values.
                val digit = Character.digit(s[i].code, 10)
                if (digit < 0) return null
                // Until result passes the limit, multiplying by 10 cannot overflow; past it,
                // result must still be at most UInt.MAX_VALUE / 10 (429496729) before the
                // multiply.
                if (result > limitBeforeMul) {
                    if (limitBeforeMul == limit) {
                        val limitAfterMul = UInt.MAX_VALUE / 10u
                        if (result > limitAfterMul) return null
                    } else {
                        return null
                    }
                }

                result *= 10u
                val sum = result + digit.toUInt()
                // Catches wraparound on the last digit: "4294967295" fits, but "4294967296" gives
                // 4294967290 + 6, which wraps to 0 and returns null.
                if (sum < result) return null

                result = sum
            }
            return result
        }

        // Parses an unsigned decimal number; returns null on invalid input or overflow.
        @JvmStatic
        fun parseULong(s: String): ULong? {
            val length = s.length
            if (length == 0) return null
            var start = 0
            val firstChar = s[0]
            if (firstChar < '0') {
                if (length == 1 || firstChar != '+') return null

                start++
            }

            var result = 0uL
            val limit = 512409557603043100uL // ULong.MAX_VALUE / 36
            val limitBeforeMul = limit

            for (i in start until length) {
                val digit = Character.digit(s[i].code, 10)
                if (digit < 0) return null
                // Same guard as in parseUInt, with ULong.MAX_VALUE / 10 = 1844674407370955161 as
                // the bound before the multiply.
                if (result > limitBeforeMul) {
                    if (limitBeforeMul == limit) {
                        val limitAfterMul = ULong.MAX_VALUE / 10uL
                        if (result > limitAfterMul) return null
                    } else {
                        return null
                    }
                }

                result *= 10uL
                val sum = result + digit.toUInt().toULong()
                // "18446744073709551615" is accepted; changing the final digit to 6 wraps the sum
                // to 0 and returns null.
                if (sum < result) return null

                result = sum
            }
            return result
        }


        @JvmStatic
        fun findViewByIdRecursive(v: View, id: Int): View? {
            // Only the children are searched, so a non-group view returns null even when its own
            // id matches.
            if (v !is ViewGroup) return null
            val vGroup: ViewGroup? = v as ViewGroup
            val childCount: Int? = vGroup?.getChildCount()
            if (childCount != null) {
                for (i in 0 until childCount) {
                    // findViewById on each child checks that child and all its descendants; the
                    // first child, in index order, whose subtree holds the id wins.
                    val view: View? = vGroup.getChildAt(i)?.findViewById<View>(id)
                    if (view != null) return view
                }
            }
            return null
        }

        @JvmStatic
        // Typed as the caller's variable, like the view binding lookups.
        @Suppress("UNCHECKED_CAST")
        fun <T : View> findChildViewById(v: View, id: Int): T? = findViewByIdRecursive(v, id) as T?

        @JvmStatic
        fun matchesFilter(
            element: Any?,
            set: Collection<Any?>?,
            blacklist: Collection<Any?>?
        ): Boolean {
            // With no whitelist and no blacklist, nothing matches.
            if (set == null && blacklist == null) return false

            if (blacklist == null) return set!!.contains(element)
            if (set == null) return !blacklist.contains(element)
            // With both lists present, an element is rejected only if it is blacklisted and not
            // also whitelisted; an element in both lists matches.
            return element !in blacklist || element in set
        }

        @JvmStatic
        fun createFilter(
            whitelist: Set<Any?>?,
            blacklist: Set<Any?>?
        ): ListFilter? {
            // Returns null, meaning no filter, when there is no blacklist and the whitelist is
            // null or empty; an empty blacklist still produces a filter.
            if (blacklist == null && (whitelist == null || whitelist.isEmpty())) return null
            val result = ListFilter()
            val emptySet = Collections.emptySet<Any?>()
            // A missing whitelist becomes the shared immutable empty set, so ListFilter never
            // receives a null whitelist here.
            result.whitelist = whitelist ?: emptySet
            result.blacklist = blacklist
            return result
        }

        @JvmStatic
        fun <E> resolveIfEmpty(builder: MutableSet<E>): Set<E> {
            // An empty builder is swapped for the shared empty set; a non-empty one is returned as
            // the same mutable instance.
            return if (builder.size <= 0) emptySet() else builder
        }

        // Wraps the serializer in a nullable one unless it is nullable already.
        @JvmStatic
        fun <T : Any> asNullable(kSerializer: KSerializer<T>): KSerializer<T?> {
            return kSerializer.nullable
        }

        @JvmStatic
        fun findCameraId(preferredId: Int): Int {
            val count = android.hardware.Camera.getNumberOfCameras()
            // Returns -1 when the device reports no cameras at all.
            if (count == 0) return -1
            var cameraId = preferredId
            val explicitRequest = cameraId >= 0
            // A negative preferredId means "no preference", which starts a scan for the first
            // back-facing camera.
            if (!explicitRequest) {
                cameraId = 0
                while (cameraId < count) {
                    val info = android.hardware.Camera.CameraInfo()
                    android.hardware.Camera.getCameraInfo(cameraId, info)
                    if (info.facing == android.hardware.Camera.CameraInfo.CAMERA_FACING_BACK) {
                        break
                    }
                    cameraId++
                }
            }
            // An explicit id outside 0..count-1 gives -1. A scan that finds no back camera ends
            // with cameraId == count and falls back to camera 0.
            return if (cameraId < count) {
                cameraId
            } else if (explicitRequest) {
                -1
            } else {
                0
            }
        }

        @JvmStatic
        fun walkParents(editorInfo: EditorInfo, ic: InputConnection?, tv: TextView) {
            if (ic != null && editorInfo.hintText == null) {
                var parent = tv.parent
                while (parent is View) {
                    parent = parent.parent
                }
            }
        }

        @JvmStatic
        fun hasSource(event: MotionEvent, source: Int): Boolean {
            // Every bit of source must be set: a touchscreen check (0x1002) against a mouse event
            // (0x2002) leaves 0x0002 and returns false.
            return (event.source and source) == source
        }

        // Room keeps ForeignKeyWithSequence internal to Kotlin; it is public in its bytecode.
        @Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_FUNCTION_RETURN_TYPE")
        @JvmStatic
        fun readForeignKeys(cursor: Cursor): List<TableInfo.ForeignKeyWithSequence> {
            // getColumnIndex returns -1 for a missing column, and none of these indices is checked
            // before use.
            val idColumn = cursor.getColumnIndex("id")
            val seqColumn = cursor.getColumnIndex("seq")
            val fromColumnIndex = cursor.getColumnIndex("from")
            val toColumnIndex = cursor.getColumnIndex("to")

            return buildList {
                // Reading starts from the cursor's current position. The caller owns the cursor
                // and must close it. Rows are ordered by ForeignKeyWithSequence's natural order.
                while (cursor.moveToNext()) {
                    val id = cursor.getInt(idColumn)
                    val seq = cursor.getInt(seqColumn)
                    val table = cursor.getString(fromColumnIndex)
                    val onDelete = cursor.getString(toColumnIndex)
                    // Each row's id, seq, "from" and "to" values feed the four constructor
                    // arguments in that order.
                    add(TableInfo.ForeignKeyWithSequence(id, seq, table, onDelete))
                }
            }.sorted()
        }

        @JvmStatic
        fun createNewsletterIntent(context: FragmentActivity): Intent {
            // setComponent replaces the class set by the constructor with the same activity named
            // by string, resolved inside the calling activity's package.
            val intent = Intent(context, NewsletterActivity::class.java)
                    .setComponent(ComponentName(context.getPackageName(), "eu.galdarex.bgrouplibrary" + ".activities.newsletter.NewsletterActivity"))
            return intent
        }

        @JvmStatic
        fun instantiateFragment(activity: BaseActivity, className: String): Fragment {
            // Goes through the fragment manager's FragmentFactory and the activity's class loader,
            // so any custom factory set on that manager creates the fragment.
            return activity.supportFragmentManager.fragmentFactory.instantiate(activity.classLoader, className) }


        @JvmStatic
        fun boundingRect(points: List<Point>): Rect {
            // With an empty list the extremes are never updated, so the result has left and top at
            // Int.MAX_VALUE and right and bottom at Int.MIN_VALUE.
            var left = Integer.MAX_VALUE
            var top = Integer.MAX_VALUE
            var right = Int.MIN_VALUE
            var bottom = Int.MIN_VALUE

            for (point in points) {
                left = Math.min(left, point.x)
                right = Math.max(right, point.x)
                top = Math.min(top, point.y)
                bottom = Math.max(bottom, point.y)
            }
            // right and bottom are the largest coordinates themselves, so a single point gives a
            // zero-size Rect.
            return Rect(left, top, right, bottom)
        }


        @JvmStatic
        fun readIndexInfo(database: SupportSQLiteDatabase, tableName: String, fromSql: Boolean): TableInfo.Index? {
            // The use block closes the cursor on every path, including the early return of null.
            database.query("PRAGMA index_xinfo(`$tableName`)").use { cursor ->
                val columnsColumn = cursor.getColumnIndex("seqno")
                val columnsCid = cursor.getColumnIndex("cid")
                val valuesColumn = cursor.getColumnIndex("name")
                val orderColumn = cursor.getColumnIndex("desc")
                if (columnsColumn != -1 && columnsCid != -1 && valuesColumn != -1 && orderColumn != -1) {
                    // The TreeMaps keyed by seqno return columns and orders in key position order,
                    // whatever order the rows arrive in, and keep both lists aligned.
                    val columnsMap = TreeMap<Int, String>()
                    val ordersMap = TreeMap<Int, String>()

                    while (cursor.moveToNext()) {
                        if (cursor.getInt(columnsCid) < 0) {
                            // a negative cid marks the rowid or an expression
                            continue
                        }
                        val seqno = cursor.getInt(columnsColumn)
                        val columnName = cursor.getString(valuesColumn)
                        // The desc value becomes "DESC" when it is positive and "ASC" otherwise.
                        val order = if (cursor.getInt(orderColumn) > 0) "DESC" else "ASC"
                        columnsMap[seqno] = columnName
                        ordersMap[seqno] = order
                    }
                    val columnsList = columnsMap.values.toList()
                    val ordersList = ordersMap.values.toList()
                    return TableInfo.Index(tableName, fromSql, columnsList, ordersList)
                }
                return null
            }
        }

        @JvmStatic
        fun loadUser(): User? {
            // A missing value yields null JSON, and Gson's fromJson returns null for null input,
            // so no stored user gives null.
            val userAsJson = SecurityHelper.getStringFromSecureSharedPreferences("USER", null)
            return PreferenceHelper.gson.fromJson(userAsJson, User::class.java)
        }

        @JvmStatic
        fun saveUser(user: User, forceSave: Boolean) {
            // When USER_USE_NET_PRICE has never been written, the flags are derived from this user
            // even if the save below is skipped.
            if (PreferenceHelper.get("USER_USE_NET_PRICE", Boolean::class.javaObjectType, null) == null) validateNetPriceSwitch(user)
            val lastUser = loadUser()
            // The comparison relies on User's equals; forceSave stores and broadcasts even when
            // nothing changed.
            val userWasChanged = lastUser == null || lastUser != user
            if (forceSave || userWasChanged) {
                validateNetPriceSwitch(user)
                SecurityHelper.setStringToSecureSharedPreferences("USER", PreferenceHelper.gson.toJson(user))
                // The local broadcast goes out only after the new JSON is stored, so receivers
                // that call loadUser see the new user.
                LocalBroadcastManager.getInstance(MainApplication.appInstance).sendBroadcast(Intent("BROADCAST_USER_CHANGED"))
            }
        }

        @JvmStatic
        fun validateNetPriceSwitch(user: User) {
            // USE_NET_PRICE is true when priceSwitch is null or "net"; USER_USE_NET_PRICE is true
            // only for "net", so a null switch sets the first flag but not the second.
            PreferenceHelper.put(user.priceSwitch == null || "net" == user.priceSwitch, "USE_NET_PRICE")
            PreferenceHelper.put("net" == user.priceSwitch, "USER_USE_NET_PRICE")
        }

        @JvmStatic
        fun currentUserMode(): ProfileMode? {
            if (userMode == null) {
                // valueOf throws IllegalArgumentException if the stored string is not a
                // ProfileMode constant; later calls reuse the cached value without reading
                // preferences again.
                userMode = ProfileMode.valueOf(PreferenceHelper.get("USER_MODE", String::class.java, "REGULAR") as String)
            }
            return userMode
        }


        @JvmStatic
        fun setTssMode(title: String?) {
            // The cache and both preferences are written before the user is loaded, so if no user
            // is stored the !! below throws after the mode change has already been persisted.
            userMode = ProfileMode.TSS_MODE
            PreferenceHelper.put(ProfileMode.TSS_MODE.name, "USER_MODE")
            PreferenceHelper.put(title, "SALES_REP_ABBREVIATION")
            val user = loadUser()!!
            user.title = "TSS"
            // Forcing the save stores the "TSS" title and sends the user-changed broadcast even if
            // the user looked unchanged.
            saveUser(user, true)
        }

        @JvmStatic
        fun isNetPriceMode(): Boolean {
            // Fills the same userMode cache as currentUserMode, so the two stay consistent once
            // either has run.
            if (userMode == null) userMode =
                ProfileMode.valueOf(PreferenceHelper.get("USER_MODE", String::class.java, "REGULAR") as String)
            return ProfileModeUtils.usesNetPrice(userMode)
        }

        @JvmStatic
        fun createViewModel(viewModelClass: Class<*>): ViewModel {
            try {
                // Needs a no-argument constructor; a class that is not a ViewModel fails the cast
                // with ClassCastException, which these catch clauses do not wrap.
                val instance: ViewModel = viewModelClass.getDeclaredConstructor().newInstance() as ViewModel
                return instance
            } catch (e: NoSuchMethodException) {
                throw RuntimeException("Cannot create an instance of $viewModelClass", e)
            } catch (e: InstantiationException) {
                throw RuntimeException("Cannot create an instance of $viewModelClass", e)
            } catch (e: IllegalAccessException) {
                throw RuntimeException("Cannot create an instance of $viewModelClass", e)
            }
        }

        @JvmStatic
        fun isLoggable(level: Int, tag: String): Boolean {
            // Either condition is enough: with logLevel 3, DEBUG (3) and higher always pass, while
            // VERBOSE (2) passes only if the platform enables it for the tag.
            return logLevel <= level || Log.isLoggable(tag, level)
        }

        @JvmStatic
        fun createShadedColor(baseHexColor: String): UsercentricsShadedColor {
            // The hex string is rebuilt from the R, G and B channels. Smaller shares sit closer
            // to white.
            val baseColor = Color.parseColor(baseHexColor)
            // The three shades keep 80%, 16% and 2% of the base color; the alpha of an eight-digit
            // input is dropped.
            return UsercentricsShadedColor(
                "#" + hexByte(Color.red(baseColor)) + hexByte(Color.green(baseColor)) + hexByte(Color.blue(baseColor)),
                shadeColor(baseColor, 0.8),
                shadeColor(baseColor, 0.16),
                shadeColor(baseColor, 0.02)
            )
        }

        // Two lowercase hex digits per channel, zero-padded, so 5 becomes "05".
        private fun hexByte(value: Int): String = String.format("%02x", value)

        // Mixes the color with white; percent is the share of the original color.
        @JvmStatic
        fun shadeColor(color: Int, percent: Double): String {
            // The expression reduces to weight = percent. For red 200 and percent 0.8, white is 51
            // and the channel becomes floor(160 + 51) = 211, or "d3".
            val weight = (percent * 2 - 1 + 1) / 2.0
            val white = 255 * (1 - weight)

            val R = floor(Color.red(color) * weight + white)
            val G = floor(Color.green(color) * weight + white)
            val B = floor(Color.blue(color) * weight + white)

            return "#" + hexByte(R.toInt()) + hexByte(G.toInt()) + hexByte(B.toInt())
        }

        @JvmStatic
        fun setOf(vararg elements: Any?): Set<Any?> {
            // Zero arguments give the shared empty set and one gives a singleton. More go through
            // toSet, which keeps first-seen order and drops duplicates.
            return when {
                elements.size > 0 -> when (elements.size) {
                    1 -> java.util.Collections.singleton(elements[0])
                    else -> elements.toSet()
                }
                else -> emptySet()
            }
        }

        @JvmStatic
        fun filterGlobalDocuments(
            docs: List<ArticleDocumentsData>?,
            wantsGlobalImages: Boolean?
        ): List<ArticleDocumentsData> {
            // A null docs list throws NullPointerException from !!; an empty list returns a new
            // empty list.
            if (!docs!!.isEmpty()) {
                val iterator = docs.filterNotNull().iterator()
                val destination = ArrayList<ArticleDocumentsData>()
                while (iterator.hasNext()) {
                    val element = iterator.next()
                    // Only false selects non-global documents; true and null both keep the global
                    // ones.
                    if ((if (wantsGlobalImages == false) !element.isGlobal else element.isGlobal)) {
                        destination.add(element)
                    }
                }
                return destination
            }
            return emptyList()
        }
    }
}
