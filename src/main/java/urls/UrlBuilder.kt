/*
 * Forwards backend URL building to app.util3.CommonUtils under the names the repositories call.
 * Several methods are aliases that route to the same CommonUtils call. Only appendCode builds its
 * text itself, encoding the cart code as UTF-8 and choosing "&" or "?" by whether the URL already
 * has a query. Varargs are spread with *args, so each argument reaches CommonUtils separately and
 * not as one array.
 */
package urls

import android.content.Context
import app.reflect.LocaleSettings
import eu.galdarex.bgrouplibrary.data.user.Department

/**
 * The backend URL helpers of app.util3 under the name the repositories call them by.
 */
object UrlBuilder {

    @JvmStatic
    fun buildUrlWithResource(context: Context, settings: LocaleSettings?, resId: Int, vararg args: Any?): String =
        app.util3.CommonUtils.buildUrlWithResource(context, settings, resId, *args)

    @JvmStatic
    fun buildUrlWithFormat(context: Context, settings: LocaleSettings?, pattern: String, vararg args: Any?): String =
        app.util3.CommonUtils.buildUrlWithFormat(context, settings, pattern, *args)

    /**
     * Same result as buildUrlWithResource with the same arguments; it differs only in name.
     */
    @JvmStatic
    fun buildUrl(context: Context, settings: LocaleSettings?, resId: Int, vararg args: Any?): String =
        buildUrlWithResource(context, settings, resId, *args)

    /**
     * The path goes in as a format pattern with no arguments, so it takes the same route as
     * buildUrlWithFormat.
     */
    @JvmStatic
    fun buildUrl(context: Context, settings: LocaleSettings?, path: String): String =
        buildUrlWithFormat(context, settings, path)

    @JvmStatic
    fun buildBaseUrl(context: Context, settings: LocaleSettings?): String = app.util3.CommonUtils.buildBaseUrl(context, settings)

    @JvmStatic
    fun appendDepartmentUid(url: String, department: Department?): String = app.util3.CommonUtils.appendDepartmentUid(url, department)

    /**
     * Alias of appendDepartmentUid; both give the same URL for the same department, null included.
     */
    @JvmStatic
    fun appendDepartment(url: String, department: Department?): String = appendDepartmentUid(url, department)

    /** The url aimed at the cart with the given code, through its cartCode parameter. */
    @JvmStatic
    fun appendCode(url: String, code: String): String =
        url + (if (url.contains("?")) "&" else "?") + "cartCode=" + java.net.URLEncoder.encode(code, "UTF-8")

    @JvmStatic
    fun appendQueryParameter(url: String, value: String?): String = app.util3.CommonUtils.appendQueryParameter(url, value)

    @JvmStatic
    fun buildQueryString(params: HashMap<String, Any?>): String = app.util3.CommonUtils.buildQueryString(params)
}
