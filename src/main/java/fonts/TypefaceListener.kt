package fonts

import android.graphics.Typeface

/**
 * Hears that a font finished loading.
 */
fun interface TypefaceListener {
    fun onTypefaceLoaded(typeface: Typeface)
}
