package strings

import android.content.Context
import android.text.format.DateFormat
import java.util.Date

/**
 * Text helpers of the checkout summary: null-safe joining and blank checks.
 */
object StringUtils {

    /** first followed by second; a null part counts as empty. */
    @JvmStatic
    fun concat(first: String?, second: String?): String = (first ?: "") + (second ?: "")

    /** True for null, empty or whitespace-only text. */
    @JvmStatic
    fun isBlank(text: CharSequence?): Boolean = StringHelper.isBlank(text)

    /** A name for a new article list: today's date in the device's date format. */
    @JvmStatic
    fun defaultListName(context: Context): String = DateFormat.getDateFormat(context).format(Date())

    /** The part after a default name that tells new lists apart: a space and today's date. */
    @JvmStatic
    fun getSuffix(context: Context): String = " " + defaultListName(context)
}
