/*
 * Small static helpers: mapping small ints to flags or names, inflating layouts, joining strings
 * through StringBuilder, writing map entries and setting localized text on TextViews. Several
 * methods append into the caller's StringBuilder and return its whole contents, so that builder
 * keeps the additions afterwards.
 */
package app.dispatch

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.core3.ButtonTypeMapper
import eu.galdarex.bgrouplibrary.tools.LocalizationManager

object ViewStringHelpers {
    /**
     * Shifts 1 left by the index from ButtonTypeMapper; for example, index 3 gives 8.
     */
    @JvmStatic
    fun toBitFlag(value: Int): Int = 1 shl ButtonTypeMapper.bitIndexOf(value)

    /**
     * Values 1 to 4 come back unchanged, and any other value throws NullPointerException.
     */
    fun normalizeIndex(value: Int): Int = when (value) {
        1 -> 1
        2 -> 2
        3 -> 3
        4 -> 4
        else -> throw NullPointerException()
    }

    @JvmStatic
    fun getTypeName(t: Int): String = when (t) {
        1 -> "typeNotFound"
        2 -> "category"
        3 -> "productName"
        else -> throw NullPointerException()
    }

    fun inflateView(parent: ViewGroup, layoutResId: Int, root: ViewGroup?, attachToRoot: Boolean, context: String): View {
        // The inflater comes from parent's context. root and attachToRoot are passed to inflate as
        // they are, so with a root and true the root is returned.
        val inflater = LayoutInflater.from(parent.context)
        return inflater.inflate(layoutResId, root, attachToRoot)
    }

    /**
     * Advances the iterator by one and returns a new ClassCastException without throwing it. An
     * exhausted iterator makes next throw.
     */
    fun newClassCastException(iter: Iterator<*>): ClassCastException {
        val next = iter.next()
        // the element is only checked for null
        next!!.javaClass
        return ClassCastException()
    }

    @JvmStatic
    fun concatPair(a: String, b: String): String = a + b

    @JvmStatic
    /** A null part is written as "null", as Java's string concatenation does. */
    fun concatTriple(a: String?, b: String?, c: String?): String = a + b + c

    /**
     * Returns the whole builder's content, not only the added part: sb "a" with 5 and "b" returns
     * "a5b".
     */
    fun appendIntAndString(sb: StringBuilder, num: Int, str: String): String {
        sb.append(num)
        sb.append(str)
        return sb.toString()
    }

    /**
     * Leaves sb unchanged and puts s in front: s "x" with sb "yz" gives "xyz".
     */
    fun prependString(sb: StringBuilder, s: String): String {
        val fresh = StringBuilder(s)
        fresh.append(sb)
        return fresh.toString()
    }

    fun appendStringAndChar(sb: StringBuilder, s: String, c: Char): String {
        sb.append(s)
        sb.append(c)
        return sb.toString()
    }

    fun appendTwoStrings(sb: StringBuilder, a: String, b: String): String {
        sb.append(a)
        sb.append(b)
        return sb.toString()
    }

    @JvmStatic
    fun appendBoolAndChar(sb: StringBuilder, b: Boolean, c: Char): String {
        sb.append(b)
        sb.append(c)
        return sb.toString()
    }

    /**
     * The result starts with b, then a, then c: (7, "id=", ";") gives "id=7;".
     */
    fun newBuilderIntPair(a: Int, b: String, c: String): StringBuilder = StringBuilder(b).append(a).append(c)

    fun buildMixedString(a: String, b: Int, c: String, d: Int, e: String): StringBuilder =
        StringBuilder(a).append(b).append(c).append(d).append(e)

    @JvmStatic
    fun newBuilderPair(a: String, b: String): StringBuilder = StringBuilder().append(a).append(b)

    fun concatFive(a: String, b: String, c: String, d: String, e: String): StringBuilder =
        StringBuilder(a).append(b).append(c).append(d).append(e)

    /**
     * If key1 equals key2, the second write wins and value is lost.
     */
    fun putTwoEntries(value: Int, map: HashMap<String, Int>, key1: String, value2: Int, key2: String) {
        map[key1] = value
        map[key2] = value2
    }

    /**
     * Throws ClassCastException for any non-null value and does nothing for null.
     */
    fun requireNull(value: Any?) {
        if (value != null) {
            throw ClassCastException()
        }
    }

    @JvmStatic
    fun setFormattedText(key: String, args: Array<Any?>, view: TextView) {
        // The args array is spread as varargs into the localization call, and the result is
        // converted to a String before it is set.
        view.text = LocalizationManager.localizeWithArgs(key, *args).toString()
    }

    fun attachListener(holder: com.google.android.exoplayer2.Format.Builder, view: com.google.android.exoplayer2.extractor.TrackOutput) {
        // Builds a Format from the builder and passes it to the track output.
        val listener = holder.build()
        view.format(listener)
    }

    @JvmStatic
    fun copyAndAppend(base: String, suffix: String): String = StringBuilder(base).append(suffix).toString()

    @JvmStatic
    fun copyAndAppendTwo(base: String, a: String, b: String): String = StringBuilder(base).append(a).append(b).toString()

    /** Shows the localized text of key, filled with args, in view. */
    @JvmStatic
    fun setLocalizedText(key: String, args: Array<Any?>, view: TextView) {
        view.text = LocalizationManager.localizeWithArgs(key, *args).toString()
    }

    @JvmStatic
    fun formatLocalizedText(key: String, @Suppress("UNUSED_PARAMETER") extra: String = ""): String {
        // Only the key is localized, so extra does not change the result.
        val remote = LocalizationManager.localize(key).toString()
        return remote
    }
}
