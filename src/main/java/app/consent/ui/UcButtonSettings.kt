/*
 * Immutable button description holding label, colors, corner radius, text size, font and an
 * integer type code, whose toString prints the type as a name.
 */
package app.consent.ui

import android.graphics.Typeface

data class UcButtonSettings(
    val label: String,
    val backgroundColor: Int?,
    val cornerRadius: Int,

    val textColor: Int?,
    val textSizeInSp: Float,
    val type: Int,
    val font: Typeface,
) {

    override fun toString(): String {
        // type codes 1..5 stand for the button kinds
        val typeName = when (type) {
            1 -> "ACCEPT_ALL"
            2 -> "DENY_ALL"
            3 -> "SAVE"
            4 -> "MORE"
            5 -> "OK"
            else -> "null"
        }
        // isAllCaps is written as a constant false; no property backs it.
        return "UCButtonSettings(label=$label, backgroundColor=$backgroundColor, cornerRadius=$cornerRadius, " +
            "textColor=$textColor, textSizeInSp=$textSizeInSp, isAllCaps=false, type=$typeName, font=$font)"
    }

    companion object
}
