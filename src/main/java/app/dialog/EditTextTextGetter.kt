/*
 * Function objects that read an EditText's current text as a String; the companion holds one
 * shared instance per mode, and both modes return the same result.
 */
package app.dialog

import android.widget.EditText
import kotlin.jvm.internal.Lambda

class EditTextTextGetter(arity: Int, val mode: Int) : Lambda<Any?>(arity), (Any?) -> Any? {

    @Override
    override operator fun invoke(args: Any?): Any? {

        when (mode) {
            0 -> {
                // An argument that is not an EditText fails the cast.
                return (args as EditText).getText().toString()
            }

            else -> {
                return (args as EditText).getText().toString()
            }
        }
    }

    companion object {

        @JvmField
        val ORIGIN_INSTANCE = EditTextTextGetter(1, 0)
        @JvmField
        val TEXT_INSTANCE = EditTextTextGetter(1, 1)
    }
}
