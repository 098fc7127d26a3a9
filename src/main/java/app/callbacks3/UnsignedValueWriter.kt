/*
 * Writes integer values as unsigned decimal text into owner under the fixed key, each wrapped in a
 * TextValue built with false. For example, byte -1 becomes "255" and int -1 becomes "4294967295".
 */
package app.callbacks3

import app.adapters.CompositeHandler
import android.support.v4.media.session.AppHelpers
import values.TextValue

class UnsignedValueWriter(val owner: MediaOutput, val key: String) : AppHelpers() {
    /**
     * Read from owner's holder once at construction and returned unchanged by a().
     */
    val binder: CompositeHandler = owner.holder.binder

    override fun a(): CompositeHandler {
        return binder
    }


    override fun C(l: Long) {
        this.emitText(java.lang.Long.toUnsignedString(l))
    }

    override fun h(s: Short) {
        // Masks the short the same way the byte case does, using the character's code as the mask,
        // so negative values come out unsigned.
        emitText((s.toInt() and '￿'.code).toString())
    }

    /**
     * Masking with 255 removes sign extension: -1 gives "255", and 127 stays "127".
     */
    override fun j(b: Byte) {
        emitText((b.toInt() and 255).toString())
    }

    override fun x(i: Int) {
        this.emitText(Integer.toUnsignedString(i))
    }

    fun emitText(text: String) {

            owner.putValue(key, TextValue(text,false))
    }

}
