package app.cart.helpers

import android.view.View
import androidx.core.view.allViews
import app.core3.ValueWrapper
import app.core3.WrappedValue
import common.Payload
import common.UnsupportedPayload
import errors.ErrorReporter
import fc.Buffer2
import holders.ViewTagHolder
import kotlinx.serialization.encoding.Encoder
import serializers.SerializerScope
import java.io.EOFException

// The library helpers that the shrunk build had merged into the cart view helpers: a protobuf
// payload list, the view tag listeners of a pooling container, kotlinx.serialization's unknown
// subclass report, OkHttp logging's text check on an okio buffer and a debug switch. Their
// library classes are not in this build and no job goes through them, so this file stays out.

fun Payload.addWrappedValue(list: ArrayList<Any?>) {
    if (this is UnsupportedPayload) {
        throw NullPointerException()
    }
    if (this is WrappedValue) {
        list.add(value)
    } else {
        list.add(ValueWrapper(this))
    }
}

fun View.releaseViewTagHolders() {
    for (child in allViews) {
        var holder = child.getTag(2131428691) as ViewTagHolder?
        if (holder == null) {
            holder = ViewTagHolder()
            child.setTag(2131428691, holder)
        }
        val listeners = holder.listeners
        val lastIndex = listeners.lastIndex
        if (-1 < lastIndex) {
            listeners[lastIndex]
            throw NullPointerException()
        }
    }
}

fun SerializerScope.encodeUnsupportedValue(encoder: Encoder, value: Any) {
    val valueClass = value::class
    // simpleName is null for anonymous and local classes, so the class's toString is used instead.
    ErrorReporter.reportUnregisteredSubclass(valueClass.simpleName ?: valueClass.toString(), baseClass)
}

// Checks the first code points of the buffer for control characters other than whitespace
fun Buffer2.isProbablyUtf8(): Boolean {
    try {
        val prefix = Buffer2()
        // Inspects at most 64 bytes and 16 code points. An empty buffer counts as text, and an
        // EOFException while reading counts as not text.
        val byteCount = if (size > 64L) 64L else size
        copyTo(prefix, 0L, byteCount)
        var i = 0
        while (i < 16) {
            i++
            if (prefix.exhausted()) {
                break
            }
            val codePoint = prefix.readUtf8CodePoint()
            if (Character.isISOControl(codePoint) && !Character.isWhitespace(codePoint)) {
                return false
            }
        }
        return true
    } catch (e: EOFException) {
        return false
    }
}

fun isDebugEnabled(): Boolean {
    return DebugFlags.enabled
}
