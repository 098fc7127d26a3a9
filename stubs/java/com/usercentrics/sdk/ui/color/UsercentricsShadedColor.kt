// Stand-in for the Usercentrics consent SDK (no registry serves it): a colour with its lighter shades, as hex strings.
package com.usercentrics.sdk.ui.color

data class UsercentricsShadedColor(
    val color: String,
    val color80: String,
    val color16: String,
    val color2: String,
)
