/*
 * A form section that reports its error, hides, shows and validates itself.
 */
package app.common

import android.view.View

interface Validatable {
    val root: View?

    val summaryView: View?

    fun getErrorMessage(): String

    fun hide()

    fun show()

    fun validate(): Boolean
}
