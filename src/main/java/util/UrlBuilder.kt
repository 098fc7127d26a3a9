/*
 * Builds the bookmark list addresses from the path_bookmarks resource formatted with the user's
 * uid. Each address then passes through appendDepartmentUid, which adds the selected department
 * last, after any path or query text. The three methods differ only in what follows the bookmarks
 * path.
 */
package util

import android.content.Context
import app.reflect.LocaleSettings
import eu.galdarex.bgrouplibrary.R
import eu.galdarex.bgrouplibrary.data.db.bookmarks.BookmarkType
import eu.galdarex.bgrouplibrary.data.user.Department

/**
 * The addresses of a user's bookmark lists: all lists of a type, one list, and a list's entries;
 * each carries the selected department.
 */
object UrlBuilder {
    /**
     * The list type goes in as the enum constant's name, in a type query parameter, before the
     * department is added.
     */
    @JvmStatic
    fun buildCartsListUrl(context: Context, settings: LocaleSettings?, type: BookmarkType, uid: String, department: Department?): String =
        urls.UrlBuilder.appendDepartmentUid(urls.UrlBuilder.buildUrlWithResource(context, settings, R.string.path_bookmarks, uid) + "?type=" + type.name, department)

    @JvmStatic
    fun buildCartUrl(context: Context, settings: LocaleSettings?, id: String, uid: String, department: Department?): String =
        urls.UrlBuilder.appendDepartmentUid(urls.UrlBuilder.buildUrlWithResource(context, settings, R.string.path_bookmarks, uid) + "/" + id, department)

    /**
     * For id "42" the path gains "/42/entries", the entries of that one list.
     */
    @JvmStatic
    fun buildAddEntryToCartUrl(context: Context, settings: LocaleSettings?, uid: String, id: String, department: Department?): String =
        urls.UrlBuilder.appendDepartmentUid(urls.UrlBuilder.buildUrlWithResource(context, settings, R.string.path_bookmarks, uid) + "/" + id + "/entries", department)
}
